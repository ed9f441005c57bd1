package com.zenrinor.launcher.base;

import android.animation.ValueAnimator;

/**
 * The wallpaper choice and the start button fade in while they rise from their lowest bottom
 * margin to their highest (the margin ranges); the texts above move up by the logo's top margin.
 */
class EntranceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingGuideAnimation guide;

    EntranceUpdateListener(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float alpha = Math.max(0f, Math.min(1f, value));
        guide.wallpaperContainer.setAlpha(alpha);
        guide.comeImmediatelyContainer.setAlpha(alpha);
        guide.wallpaperContainer.setTranslationY(guide.wallpaperMarginRange * (1f - value));
        guide.comeImmediatelyContainer.setTranslationY(guide.buttonMarginRange * (1f - value));
        guide.container.setTranslationY(-guide.logoMarginTop / 2f * value);
    }
}
