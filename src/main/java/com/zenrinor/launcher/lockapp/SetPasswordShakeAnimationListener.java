/*
 * Drives the shake of the set-password circles: on each frame, the animator's "translateX" value
 * is copied into the circle layout's horizontal translation.
 */
package com.zenrinor.launcher.lockapp;

import android.animation.ValueAnimator;

class SetPasswordShakeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AppLockSetPasswordActivity activity;

    SetPasswordShakeAnimationListener(AppLockSetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue("translateX");
        this.activity.circlesLayout.setTranslationX(value);
    }
}
