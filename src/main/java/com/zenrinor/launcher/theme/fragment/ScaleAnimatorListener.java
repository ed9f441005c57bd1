/*
 * Applies the animator's current value as both the X and Y scale of the detail fragment's check
 * icon and set-wallpaper label, so both resize together. The animator must produce Float values,
 * or the cast throws ClassCastException.
 */
package com.zenrinor.launcher.theme.fragment;

import android.animation.ValueAnimator;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ThemeDetailFragment fragment;

    ScaleAnimatorListener(ThemeDetailFragment themeDetailFragment) {
        this.fragment = themeDetailFragment;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        this.fragment.checkImageView.setScaleY(value);
        this.fragment.checkImageView.setScaleX(value);

        this.fragment.setWallpaperText.setScaleX(value);
        this.fragment.setWallpaperText.setScaleY(value);
    }
}
