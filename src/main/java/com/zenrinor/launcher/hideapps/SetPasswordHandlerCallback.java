/*
 * Handles the delayed messages the set-password screen posts once four digits are entered: 100
 * checks the old password, 101 moves to re-entry, and 103 compares the new and confirmed
 * passwords. It reads and writes the activity's package-visible fields directly, changing the
 * step, the entry buffers, the title and the tip text shown. A successful confirmation stores the
 * password through LauncherPreference and closes the screen.
 */
package com.zenrinor.launcher.hideapps;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;

class SetPasswordHandlerCallback implements Handler.Callback {
    final SetPasswordActivity activity;

    SetPasswordHandlerCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // On a match the step becomes 100, so the next digits are taken as the new
                // password. On a mismatch the old-password buffer is emptied and the row shakes,
                // and the step is left unchanged for another try.
                if (this.activity.oldPassword.equals(this.activity.savedPassword)) {
                    this.activity.step = 100;
                    this.activity.titleText.setText(this.activity.getResources().getString(R.string.pref_please_enter_new_password));
                    SetPasswordActivity.setCirclesFilled(this.activity, 0);
                    this.activity.tipsText.setText("");
                    break;
                }
                this.activity.tipsText.setText(R.string.pref_hide_apps_incorrect_password);
                SetPasswordActivity.setCirclesFilled(this.activity, 0);
                this.activity.oldPassword = "";
                this.activity.playErrorShake();
                break;
            case 101:
                this.activity.step = 101;
                this.activity.titleText.setText(this.activity.getResources().getString(R.string.pref_reenter_password));
                SetPasswordActivity.setCirclesFilled(this.activity, 0);
                break;
            case 103:
                if (this.activity.confirmPassword.equals(this.activity.newPassword)) {
                    // The password is saved only on a match. Action type 1001 shows the first-set
                    // message and any other value shows the changed message, and the password
                    // switch is turned on before the screen finishes.
                    LauncherPreference.getInstance().setHideAppPassword(this.activity.newPassword);
                    if (this.activity.actionType == 1001) {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.pref_hide_apps_save_password), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.pref_hide_apps_change_password_success), Toast.LENGTH_SHORT).show();
                    }
                    LauncherPreference.getInstance().setHideAppPasswordSwitch(true);
                    this.activity.finish();
                    break;
                }
                // On a mismatch both the new and the confirm buffers are cleared, and the flow
                // restarts from new-password entry at step 100.
                this.activity.tipsText.setText(R.string.pref_hide_apps_not_match_password);
                this.activity.step = 100;
                this.activity.titleText.setText(this.activity.getResources().getString(R.string.pref_please_enter_new_password));
                SetPasswordActivity.setCirclesFilled(this.activity, 0);
                this.activity.confirmPassword = "";
                this.activity.newPassword = "";
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
