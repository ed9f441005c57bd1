/*
 * Declares what a view needs for ShimmerAnimator: a readiness check, a callback for deferred
 * starts, and a shimmering flag.
 */
package com.zenrinor.launcher.classify;

public abstract interface ShimmerView {

    public abstract boolean isAnimationReady();

    public abstract void setAnimationSetupCallback(ShimmerListener shimmerListener);

    public abstract void setShimmering(boolean animating);
}
