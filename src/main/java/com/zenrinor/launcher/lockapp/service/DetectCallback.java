/*
 * Handles each poll message. It asks TopAppDetector for the foreground app, and when that app is a
 * locked one, app lock is active and no lock screen is showing, it launches the password activity.
 */
package com.zenrinor.launcher.lockapp.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.lockapp.AppLockEnterPasswordActivity;

class DetectCallback implements Handler.Callback {
    final AppLockDetectService service;

    DetectCallback(AppLockDetectService _service) {
        this.service = _service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ComponentName topApp = service.topAppDetector.getForegroundApp(service.getApplicationContext(), service.usageAccessGranted);
        if (topApp != null && service.topAppDetector.isLocked(topApp)) {
            if (LauncherApp.getInstance().isAppLockActive() && !LauncherApp.getInstance().isLockScreenShown()) {
                Intent i = new Intent(service.getApplicationContext(), AppLockEnterPasswordActivity.class);
                // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
                // starts the password screen in a fresh task, and EXCLUDE_FROM_RECENTS keeps it
                // out of the recents list.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.setAction(Intent.CATEGORY_DEFAULT);
                service.startActivity(i);
                // Marking the screen as shown stops the following 100 ms ticks from launching it
                // again.
                LauncherApp.getInstance().setLockScreenShown(true);
            }
        }
        // Returning false lets Handler fall through to its own handleMessage.
        return false;
    }
}
