/*
 * Animator listener for fading a LauncherBlurBackground in or out. Before a fade-in it makes the
 * background visible, and after a fade-out it sets the background to GONE.
 */
package com.zenrinor.launcher.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BlurAnimatorListener extends AnimatorListenerAdapter {
    final LauncherBlurBackground background;
    final boolean fadeIn;

    BlurAnimatorListener(LauncherBlurBackground blur, boolean isShow) {
        this.background = blur;
        this.fadeIn = isShow;


    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (fadeIn) background.setVisibility(View.VISIBLE);
        // A hardware layer is used only while the animation runs; onAnimationEnd sets the layer
        // type back to none.
        background.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!fadeIn) background.setVisibility(View.GONE);
        background.setLayerType(View.LAYER_TYPE_NONE, null);
    }

}
