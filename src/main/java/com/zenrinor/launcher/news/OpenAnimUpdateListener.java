/*
 * Fades the float handle in and scrolls it from its full width down to zero as progress goes from
 * 0 to 1, with the sign chosen by side.
 */
package com.zenrinor.launcher.news;

import android.animation.ValueAnimator;

class OpenAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NewsFloatController outer;
    final int width;

    OpenAnimUpdateListener(NewsFloatController newsFloatController, int i) {
        outer = newsFloatController;
        width = i;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        outer.floatView.setAlpha(progress);

        // Example: width 120 and progress 0.25 give an offset of 90 (or -90 on side 0) and alpha
        // 0.25.
        int xOffset = outer.side == 0 ? -(int) ((1 - progress) * width) : (int) ((1 - progress) * width);
        outer.floatView.scrollTo(xOffset, 0);
    }
}
