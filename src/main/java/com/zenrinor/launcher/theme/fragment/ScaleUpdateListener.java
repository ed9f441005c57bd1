/*
 * On each frame, applies the animator's float value as both X and Y scale of the check mark and
 * the status text; driven by the 0-to-1 animator in playSetWallpaperAnimation, both grow from
 * nothing to full size.
 */
package com.zenrinor.launcher.theme.fragment;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WallpaperDetailFragment fragment;

    ScaleUpdateListener(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float getAnimatedValue = (float) animation.getAnimatedValue();
        fragment.checkImageView.setScaleY(getAnimatedValue);
        fragment.checkImageView.setScaleX(getAnimatedValue);
        fragment.setWallpaperText.setScaleX(getAnimatedValue);
        fragment.setWallpaperText.setScaleY(getAnimatedValue);
    }
}
