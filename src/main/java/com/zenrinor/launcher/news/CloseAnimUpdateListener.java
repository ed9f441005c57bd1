/*
 * Drives the close animation of the news content view, fading its background out and scrolling it
 * off screen over one screen width as progress goes from 0 to 1.
 */
package com.zenrinor.launcher.news;

import android.animation.ValueAnimator;

class CloseAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NewsFloatController outer;

    CloseAnimUpdateListener(NewsFloatController newsFloatController) {
        outer = newsFloatController;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: with screenWidth 1080 and value 0.5, alpha is 127 and the scroll is 540 pixels.
        float value = (Float) animation.getAnimatedValue();
        if (outer.contentView.getBackground() != null) {
            outer.contentView.getBackground().setAlpha((int) ((1 - value) * 255));
        }
        int deltaXp = (int) (value * outer.screenWidth);
        // On side 0 the scroll is negative and on any other side it is positive, the same sign
        // convention used when opening.
        if (outer.side == 0) {
            outer.contentView.scrollTo(-deltaXp, 0);
        } else {
            outer.contentView.scrollTo(deltaXp, 0);
        }
    }
}
