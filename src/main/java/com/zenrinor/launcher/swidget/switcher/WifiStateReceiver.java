/*
 * Forwards Wi-Fi state broadcasts to WifiController, which notifies every listener with the state
 * read from WifiManager.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {
    final WifiController wifiController;

    WifiStateReceiver(WifiController wifiController) {
        this.wifiController = wifiController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WifiController", intent.getAction());
        // The broadcast's extras are not read. The current state is queried from the manager, and
        // any delivered action triggers a notification.
        wifiController.notifyAllListener(wifiController.mWifiManager.getWifiState());
    }
}
