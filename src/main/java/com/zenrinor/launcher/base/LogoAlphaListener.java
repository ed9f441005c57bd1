/*
 * Copies each animated float onto the guide's logo alpha; the first update that reaches the end
 * hands off to the guide's description animation.
 */
package com.zenrinor.launcher.base;

import android.animation.ValueAnimator;

/**
 * Fades the logo in; when it is fully shown the description follows.
 */
class LogoAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingGuideAnimation guide;
    private boolean next;

    LogoAlphaListener(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        guide.logoView.setAlpha((Float) animation.getAnimatedValue());
        // next makes the hand-off happen only once per listener.
        if (animation.getAnimatedFraction() >= 1f && !next) {
            next = true;
            guide.animateDescr();
        }
    }
}
