/*
 * Receives broadcasts without acting on them: onReceive has an empty body, so every delivered
 * intent is dropped.
 */
package com.zenrinor.launcher.battery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryBroadcastReceiver extends  BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
