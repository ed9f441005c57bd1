/*
 * Drives the password shake: on each animation frame it copies the animated translateX value onto
 * the activity's circle row, sliding the dots sideways.
 */
package com.zenrinor.launcher.hideapps;

import android.animation.ValueAnimator;

class PasswordShakeListener implements ValueAnimator.AnimatorUpdateListener {
    final SetPasswordActivity activity;

    PasswordShakeListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.activity.circlesLayout.setTranslationX(((Float) animation.getAnimatedValue("translateX")).floatValue());
    }
}
