/*
 * Moves the set-password activity through its steps as messages arrive, reading and writing that
 * activity's fields directly. Code 100 checks the old password and, on a match, moves to
 * new-password entry. Code 101 moves to re-entry. Code 103 compares the confirmation with the new
 * password, and then either saves and finishes or goes back to new-password entry.
 */
package com.zenrinor.launcher.lockapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;

class SetPasswordHandler implements Handler.Callback {
    final AppLockSetPasswordActivity activity;

    SetPasswordHandler(AppLockSetPasswordActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // A wrong old password leaves inputStep unchanged, clears the typed digits and
                // shakes the circles, so the user retries the old password.
                if (this.activity.oldPassword.equals(this.activity.savedPassword)) {
                    this.activity.inputStep = 100;
                    this.activity.titleView.setText(this.activity.getResources().getString(R.string.pref_please_enter_new_password));
                    AppLockSetPasswordActivity.setCirclesFilled(this.activity, 0);
                    this.activity.passwordTipsView.setText("");
                } else {
                    this.activity.passwordTipsView.setText(R.string.pref_hide_apps_incorrect_password);
                    AppLockSetPasswordActivity.setCirclesFilled(this.activity, 0);
                    this.activity.oldPassword = "";
                    this.activity.shakeCircles();
                }
                break;
            case 101:
                // This only switches the screen to re-entry of the new password; nothing is
                // compared at this step.
                this.activity.inputStep = 101;
                this.activity.titleView.setText(this.activity.getResources().getString(R.string.pref_reenter_password));
                AppLockSetPasswordActivity.setCirclesFilled(this.activity, 0);
                break;
            case 103:
                if (this.activity.confirmPassword.equals(this.activity.newPassword)) {
                    // The new password is saved before the fromMode check, so every mode stores
                    // it.
                    LauncherPreference.getInstance().setAppLockPassword(this.activity.newPassword);
                    // fromMode 1001 also clears the three error values, and when canGoBack is set
                    // it opens security settings and turns the app-lock switch on. Other modes
                    // only show a change-success toast.
                    if (this.activity.fromMode == 1001) {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.pref_hide_apps_save_password), Toast.LENGTH_SHORT).show();
                        this.activity.lockManager.saveErrorCount(0);
                        this.activity.lockManager.saveErrorStartTime(0L);
                        this.activity.lockManager.saveThresholdTime(0L);
                        if (this.activity.canGoBack) {
                            Intent intent = new Intent(this.activity.getApplicationContext(), SecuritySettingActivity.class);
                            this.activity.startActivity(intent);
                            LauncherPreference.getInstance().setAppLockPasswordSwitch(true);
                        }
                    } else {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.pref_hide_apps_change_password_success), Toast.LENGTH_SHORT).show();
                    }

                    this.activity.finish();
                } else {
                    // On a mismatch, both entries are cleared and the step returns to 100, so the
                    // new password must be typed twice again.
                    this.activity.passwordTipsView.setText(R.string.pref_hide_apps_not_match_password);
                    this.activity.inputStep = 100;
                    this.activity.titleView.setText(this.activity.getResources().getString(R.string.pref_please_enter_new_password));
                    AppLockSetPasswordActivity.setCirclesFilled(this.activity, 0);
                    this.activity.confirmPassword = "";
                    this.activity.newPassword = "";
                }
        }

        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
