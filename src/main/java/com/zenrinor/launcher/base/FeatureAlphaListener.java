/*
 * Copies each animated value straight onto the feature text's alpha; unlike the description
 * listener, it starts nothing further when the fade completes.
 */
package com.zenrinor.launcher.base;

import android.animation.ValueAnimator;

/**
 * Fades the feature line in.
 */
class FeatureAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingGuideAnimation guide;

    FeatureAlphaListener(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        guide.featureText.setAlpha((Float) animation.getAnimatedValue());
    }
}
