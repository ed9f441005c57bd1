/*
 * Broadcast receiver that removes the news view, through the FloatViewService's floatController,
 * when the system asks to close system dialogs (as on a home key press) or when the screen turns
 * off; register and unregister bracket its lifetime, and a flag keeps unregister from running
 * twice.
 */
package com.zenrinor.launcher.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ScreenReceiver extends BroadcastReceiver {
    /**
     * Guards unregister, because Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, for example on a second unregister call.
     */
    private boolean registered = false;
    final FloatViewService service;

    ScreenReceiver(FloatViewService service) {
        this.service = service;
    }

    public void register(Context context) {
        IntentFilter f = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        IntentFilter pF = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The same receiver is registered under two filters; both deliveries land in onReceive.
        context.registerReceiver(this, f);
        context.registerReceiver(this, pF);
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            // A single unregisterReceiver call drops both filter registrations made in register.
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions lead to the same removeNewsView(false, false) call; any other action is
        // ignored.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            service.floatController.removeNewsView(false, false);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            service.floatController.removeNewsView(false, false);
        }
    }
}
