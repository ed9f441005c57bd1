/*
 * Runs after the ad-collapse animation and does one of two things: it stamps the ad show time so
 * shouldShowAds stays false for the interval, or it settles the drag layout.
 */
package com.zenrinor.launcher.battery.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zenrinor.launcher.battery.util.BatteryPrefs;

class ResetLayoutListener extends AnimatorListenerAdapter {
    final BatteryActivity activity;
    final boolean recordAdTime;

    ResetLayoutListener(BatteryActivity activity, boolean shouldNotShowSoon) {
        this.activity = activity;
        this.recordAdTime = shouldNotShowSoon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // True only for a left-drag dismissal; the time is stored under SHOW_ADS_KEY, the key
        // shouldShowAds reads.
        if (recordAdTime) {
            BatteryPrefs.putLong(activity.getApplicationContext(), "SHOW_ADS_KEY", System.currentTimeMillis());
        } else {
            activity.dragLayout.settleView();
        }
    }
}
