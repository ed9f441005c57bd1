/*
 * Reacts to battery-change and screen-off broadcasts for a BatteryService, storing the charging
 * state in that service and opening the battery screen. The AUTO_LAUNCH_KEY preference works as a
 * one-shot latch: a charging update that passes every check launches the screen once and clears
 * it, and any update that is not charging sets it again.
 */
package com.zenrinor.launcher.battery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zenrinor.launcher.battery.activity.BatteryActivity;
import com.zenrinor.launcher.battery.util.BatteryPrefs;

class BatteryStateReceiver extends BroadcastReceiver {
    final BatteryService service;

    BatteryStateReceiver(BatteryService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_BATTERY_CHANGED:
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // A full battery counts as charging; a missing status extra yields 0, which is
                // neither constant, so it counts as not charging.
                service.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                service.autoLaunch = BatteryPrefs.getBoolean(service, "AUTO_LAUNCH_KEY", true);
                if (service.autoLaunch && service.charging && BatteryPrefs.isBatteryScreenEnabled(service) && BatteryPrefs.canShowBatteryScreen(service)) {
                    BatteryActivity.launch(service);
                    BatteryPrefs.putBoolean(service, "AUTO_LAUNCH_KEY", false);
                }

                if (!service.charging) {
                    BatteryPrefs.putBoolean(service, "AUTO_LAUNCH_KEY", true);
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                // Uses the charging flag left by the latest battery update instead of reading the
                // battery again, and ignores the auto-launch latch.
                if (service.charging) {
                    BatteryActivity.launch(service);
                }
                break;

        }
    }
}
