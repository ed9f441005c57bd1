/*
 * Broadcast receiver, registered at runtime for screen-off, that sets the screen-off flag in
 * LauncherApp. The service's onCreate calls register and its onDestroy calls unregister.
 */
package com.zenrinor.launcher.lockapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenrinor.launcher.LauncherApp;

public class ScreenOffReceiver extends BroadcastReceiver {
    private boolean registered = false;

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, intentFilter);
        registered = true;
    }

    public void unregister(Context context) {
        // The flag makes unregister do nothing after the first call or without an earlier
        // register, since unregisterReceiver throws for a receiver that isn't registered.
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
            LauncherApp.getInstance().setScreenOff(true);
        }
    }
}
