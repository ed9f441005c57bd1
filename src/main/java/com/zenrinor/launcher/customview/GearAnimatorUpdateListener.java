package com.zenrinor.launcher.customview;

import android.animation.ValueAnimator;

/**
 * Hands each animated angle to the gear view and redraws it.
 */
class GearAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ToothedGearView view;

    GearAnimatorUpdateListener(ToothedGearView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.rotation = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
