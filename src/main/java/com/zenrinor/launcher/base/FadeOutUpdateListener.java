package com.zenrinor.launcher.base;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades one view out (alpha follows the animator from 1 to 0); at 0 the view is gone.
 */
class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingGuideAnimation guide;
    final View view;

    FadeOutUpdateListener(LoadingGuideAnimation guide, View view) {
        this.guide = guide;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        view.setAlpha(alpha);
        if (alpha <= 0f) {
            view.setVisibility(View.GONE);
        }
    }
}
