/*
 * Frame listener for the EnterPasswordActivity shake: it reads the animated translateX value and
 * applies it as the circles row's horizontal translation, because the ValueAnimator itself moves
 * no view.
 */
package com.zenrinor.launcher.hideapps;

import android.animation.ValueAnimator;

class ShakeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final EnterPasswordActivity activity;

    ShakeUpdateListener(EnterPasswordActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float f = (Float) valueAnimator.getAnimatedValue("translateX");
        activity.circlesLayout.setTranslationX(f);
    }
}
