/*
 * Scales the success dialog's check mark and status text to the animator's current Float value, so
 * both grow together from 0 to full size.
 */
package com.zenrinor.launcher.theme.crop;

import android.animation.ValueAnimator;

class CropAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final CropActivity activity;

    CropAnimationListener(CropActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        activity.checkImageView.setScaleY(value);
        activity.checkImageView.setScaleX(value);
        activity.statusText.setScaleX(value);
        activity.statusText.setScaleY(value);
    }


}
