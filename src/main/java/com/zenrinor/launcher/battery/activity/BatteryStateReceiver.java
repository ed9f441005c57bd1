/*
 * Dispatches the broadcasts BatteryActivity registers for: battery changes update the gauge,
 * minute ticks and time zone changes redraw the time and date, and a system dialog close caused by
 * the home key finishes the screen.
 */
package com.zenrinor.launcher.battery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryStateReceiver extends BroadcastReceiver {
    final BatteryActivity activity;

    BatteryStateReceiver(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_BATTERY_CHANGED:
                activity.onBatteryChanged(intent);
                break;
            case Intent.ACTION_TIME_TICK:
            case Intent.ACTION_TIMEZONE_CHANGED:
                activity.refreshTimeText();
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                // Close the screen when the home key is pressed
                String reason = intent.getStringExtra("reason");
                // Any other reason value leaves the screen open.
                if ("homekey".equals(reason)) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
