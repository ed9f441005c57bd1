/*
 * Animation listener that acts only at the end of an animation: unless the layout's scale flag is
 * set, it resets the layout with a null listener.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.view.animation.Animation;

class ResetAnimationListener implements Animation.AnimationListener {

    final SwipeRefreshGlobalLayout layout;

    ResetAnimationListener(SwipeRefreshGlobalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When scale is set, no reset happens here, and the layout stays as the animation left it.
        if (!layout.scale) {
            layout.reset(null);
        }
    }
}
