/*
 * Applies each frame: the fraction scales menuAlpha onto the background and slides the panel from
 * translationStart down to zero. For example, with menuAlpha 220, a start of 600 and fraction 0.5,
 * the alpha is 110 and translationY is 300.
 */
package com.zenrinor.launcher.base;

import android.animation.ValueAnimator;

class MenuAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LauncherMenu menu;
    final float translationStart;

    MenuAnimatorUpdateListener(LauncherMenu launcherMenu, float translationStart) {
        this.menu = launcherMenu;
        this.translationStart = translationStart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();
        int alpha = (int) (percent * menu.menuAlpha);
        float translation = translationStart * (1 - percent);
        menu.blurDrawable.setAlpha(alpha);
        menu.menuContainer.setTranslationY(translation);
    }
}
