/*
 * Makes the ad drag layout visible only once animateAdIn has finished its three layout animations.
 */
package com.zenrinor.launcher.battery.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowDragLayoutListener extends AnimatorListenerAdapter {
    final BatteryActivity activity;

    ShowDragLayoutListener(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.dragLayout.setVisibility(View.VISIBLE);
    }
}
