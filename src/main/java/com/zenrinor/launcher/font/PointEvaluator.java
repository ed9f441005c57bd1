package com.zenrinor.launcher.font;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Interpolates an angle in degrees between two Float keyframes and returns the point at that
 * angle on a small circle around the origin, so the scan icon circles while the scan runs.
 */
class PointEvaluator implements TypeEvaluator<Object> {
    private static final int RADIUS = 30;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float start = (Float) startValue;
        double radians = Math.toRadians(start + fraction * ((Float) endValue - start));
        return new Point((int) Math.round(RADIUS * Math.cos(radians)), (int) Math.round(RADIUS * Math.sin(radians)));
    }
}
