/*
 * Passes the TextView's own paint and attributes to a ShimmerHelper, and forwards the ShimmerView
 * calls and the gradientX property to it. The helper is started after layout and asked to
 * updateLocalMatrix before each text draw, so the band follows the current offset.
 */
package com.zenrinor.launcher.classify;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a highlight band that ShimmerAnimator sweeps across it through the "gradientX"
 * property.
 */
public class ShimmerTextView extends TextView implements ShimmerView {
    private ShimmerHelper shimmerHelper;

    public ShimmerTextView(Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shimmerHelper = new ShimmerHelper(this, getPaint(), attrs);
        // The text colour at construction becomes the base colour; a later setTextColor is not
        // passed on here.
        shimmerHelper.setBaseColor(getCurrentTextColor());
    }

    public float getGradientX() {
        return shimmerHelper.getOffset();
    }

    public void setGradientX(float gradientX) {
        shimmerHelper.setOffset(gradientX);
    }

    @Override
    public boolean isAnimationReady() {
        return shimmerHelper.isStarted();
    }

    @Override
    public void setAnimationSetupCallback(ShimmerListener shimmerListener) {
        shimmerHelper.setListener(shimmerListener);
    }

    @Override
    public void setShimmering(boolean animating) {
        shimmerHelper.setShimmering(animating);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // start is called on every layout pass, not only the first.
        shimmerHelper.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shimmerHelper.updateLocalMatrix();
        super.onDraw(canvas);
    }
}
