/*
 * When the entrance animation ends, pins both choice containers at full opacity, whatever alpha
 * the last update left them at.
 */
package com.zenrinor.launcher.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The guide's animations are over: the choices are fully shown.
 */
class EntranceEndListener extends AnimatorListenerAdapter {
    final LoadingGuideAnimation guide;

    EntranceEndListener(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        guide.wallpaperContainer.setAlpha(1f);
        guide.comeImmediatelyContainer.setAlpha(1f);
        // Cleared last, once both containers are fully opaque.
        guide.animating = false;
    }
}
