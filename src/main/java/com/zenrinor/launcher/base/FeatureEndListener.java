package com.zenrinor.launcher.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the texts: the wallpaper choice and the start button come in.
 */
class FeatureEndListener extends AnimatorListenerAdapter {
    final LoadingGuideAnimation guide;

    FeatureEndListener(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        guide.animateEntrance();
    }
}
