package com.zenrinor.launcher.theme.fragment;

import android.animation.ValueAnimator;

/**
 * Applies each animated value as both X and Y scale on two views, so the views scale together and
 * keep their shape.
 */
class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ThemeDetailFragment fragment;

    ScaleAnimatorListener(ThemeDetailFragment themeDetailFragment) {
        this.fragment = themeDetailFragment;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; an int animator would throw ClassCastException
        // here.
        float value = (Float) animation.getAnimatedValue();
        this.fragment.firstScaledView.setScaleY(value);
        this.fragment.firstScaledView.setScaleX(value);

        this.fragment.secondScaledView.setScaleX(value);
        this.fragment.secondScaledView.setScaleY(value);
    }
}
