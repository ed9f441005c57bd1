/*
 * Handles two message codes for the enter-password activity, reading and writing that activity's
 * fields directly. Code 1 checks the entered password: a match clears the error values and
 * finishes, and a mismatch resets the input and shakes the circles. Code 2 is one tick of a
 * lockout countdown.
 */
package com.zenrinor.launcher.lockapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;

class EnterPasswordHandler implements Handler.Callback {
    final AppLockEnterPasswordActivity activity;

    EnterPasswordHandler(AppLockEnterPasswordActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.enteredPassword.equals(this.activity.savedPassword)) {
                    // After a correct entry, the error start time, error count and threshold time
                    // are all reset to zero.
                    this.activity.lockManager.saveErrorStartTime(0L);
                    this.activity.lockManager.saveErrorCount(0);
                    this.activity.lockManager.saveThresholdTime(0L);
                    // fromMode 1000 opens the lock manager screen before finishing, and 1001 only
                    // clears the app-wide lock-required flag.
                    if (this.activity.fromMode == 1000) {
                        Intent intent = new Intent(this.activity.getApplicationContext(), AppLockManagerActivity.class);
                        this.activity.startActivity(intent);
                    }

                    if (this.activity.fromMode == 1001) {
                        LauncherApp.getInstance().setAppLockRequired(false);
                    }

                    this.activity.finish();
                } else {
                    if (this.activity.isLocked()) {
                        // 密码错误次数达到上限 --- 记log
                        Analytics.logEvent("hide_apps", "hide_locked");

                        // Input mode 4 with 60000 ms left starts the lockout, and each later code
                        // 2 message removes 1000 ms.
                        this.activity.inputMode = 4;
                        this.activity.lockEndTime = 60000L;
                        AppLockEnterPasswordActivity.refreshLockCountdown(this.activity, this.activity.lockEndTime);

                    } else {
                        this.activity.inputMode = 3;
                    }

                    this.activity.titleView.setText(this.activity.getResources().getString(R.string.pref_please_enter_password));
                    AppLockEnterPasswordActivity.setCirclesFilled(this.activity, 0);
                    this.activity.enteredPassword = "";
                    this.activity.shakeCircles();
                }
                break;
            case 2:
                // Ticks that arrive while the activity is not resumed are dropped and leave
                // lockEndTime unchanged.
                if (this.activity.isResumed) {
                    // At or below one second the countdown ends. For example, 60000 reaches 1000
                    // after 59 ticks, and the 60th tick clears the tips and restores input mode 3.
                    if (this.activity.lockEndTime <= 1000L) {
                        this.activity.passwordTipsView.setText("");
                        this.activity.inputMode = 3;
                    } else {
                        this.activity.lockEndTime -= 1000L;
                        AppLockEnterPasswordActivity.refreshLockCountdown(this.activity, this.activity.lockEndTime);
                    }
                }
        }

        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
