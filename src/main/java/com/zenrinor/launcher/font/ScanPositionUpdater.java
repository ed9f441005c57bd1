/*
 * Moves the scan icon on every animator frame by casting the animated value to a Point and using
 * it as the icon's translation.
 */
package com.zenrinor.launcher.font;

import android.animation.ValueAnimator;
import android.graphics.Point;

class ScanPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FontScanFragment fragment;

    ScanPositionUpdater(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A value that isn't a Point would throw ClassCastException here.
        Point point = (Point) animation.getAnimatedValue();
        fragment.scanningIcon.setTranslationX(point.x);
        fragment.scanningIcon.setTranslationY(point.y);
    }
}
