/*
 * Drives the shake of the password circles: on each animation frame, the animator's "translateX"
 * value is copied into the circle layout's horizontal translation.
 */
package com.zenrinor.launcher.lockapp;

import android.animation.ValueAnimator;

class PasswordShakeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AppLockEnterPasswordActivity activity;

    PasswordShakeAnimationListener(AppLockEnterPasswordActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue("translateX");
        this.activity.circlesLayout.setTranslationX(value);
    }
}
