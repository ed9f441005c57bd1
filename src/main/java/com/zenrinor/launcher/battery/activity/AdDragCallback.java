/*
 * Routes the ad layout's drag outcomes back to BatteryActivity: opening to the right collapses the
 * ad and then clicks the drag layout, while opening to the left dismisses the ad for the whole ad
 * interval.
 */
package com.zenrinor.launcher.battery.activity;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.battery.view.DragListener;

class AdDragCallback implements DragListener {
    final BatteryActivity activity;

    AdDragCallback(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightOpened() {
        activity.resetLayoutsAfterAd(false);
        activity.dragLayout.performClick();
    }

    @Override
    public void onLeftOpened() {
        Analytics.logEvent("battery_charging", "battery_remove_ad_action");
        activity.resetLayoutsAfterAd(true);
    }
}
