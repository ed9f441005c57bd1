/*
 * Handles delayed messages for EnterPasswordActivity. Code 103 checks the typed input and either
 * opens the hidden apps or resets the entry, and code 104 advances a lockout countdown by one
 * second. It reads and writes the activity's fields directly, including input, inputMode,
 * remainingTime and the views. It returns false, so the owning Handler's own handleMessage still
 * runs afterwards.
 */
package com.zenrinor.launcher.hideapps;

import android.os.Handler;
import android.os.Message;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;

class EnterPasswordHandler implements Handler.Callback {

    final EnterPasswordActivity activity;

    EnterPasswordHandler(EnterPasswordActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 103:
                // On a match, the password manager's error start time, error count and threshold
                // are reset before the activity finishes, so the next entry starts with no
                // lockout.
                if (activity.input.equals(activity.savedPassword)) {
                    // sets values to 0, default value
                    activity.passwordManager.setErrorStartTime(0L);
                    activity.passwordManager.setErrorCount(0);
                    activity.passwordManager.setThresholdTime(0L);
                    activity.finish();
                    try {
                        LauncherApp.getInstance().getLauncher().openHideApps();
                    } catch (Exception e) {
                        // failures while opening the hidden apps are ignored
                    }
                    break;
                }
                if (activity.isLockedOut()) {
                    Analytics.logEvent("hide_apps", "hide_locked");
                    activity.inputMode = 101;
                    // A lockout starts at 60000 ms, and case 104 counts it down in 1000 ms steps.
                    activity.remainingTime = 60000L;
                    activity.showRemainingTime(activity.remainingTime);
                } else {
                    activity.inputMode = 100;
                }
                activity.titleView.setText(activity.getResources().getString(R.string.pref_please_enter_password));
                activity.updateCircles(0);
                // A wrong entry is always cleared and the circles shaken, whether or not a lockout
                // began.
                activity.input = "";
                activity.shakeCircles();
                break;
            case 104:
                if (activity.resumed) {
                    // Ticks count only while the activity is resumed. From 60000, 59 ticks bring
                    // the time to 1000, and the 60th tick clears the tip text and restores input
                    // mode 100.
                    if (activity.remainingTime <= 1000) {
                        activity.tipsView.setText("");
                        activity.inputMode = 100;
                    } else {
                        activity.remainingTime = activity.remainingTime - 1000;
                        activity.showRemainingTime(activity.remainingTime);
                    }
                }
                break;
        }
        return false;
    }
}
