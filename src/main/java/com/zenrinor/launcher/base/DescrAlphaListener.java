package com.zenrinor.launcher.base;

import android.animation.ValueAnimator;

/**
 * Fades the description in; when it is fully shown the feature line follows.
 */
class DescrAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingGuideAnimation guide;
    private boolean next;

    DescrAlphaListener(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        guide.descrText.setAlpha((Float) animation.getAnimatedValue());
        if (animation.getAnimatedFraction() >= 1f && !next) {
            next = true;
            guide.animateFeature();
        }
    }
}
