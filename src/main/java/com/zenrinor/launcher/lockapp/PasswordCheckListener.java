/*
 * Checks a security-question answer typed into a dialog before allowing the app-lock password to
 * be set again. A wrong or empty answer shows a toast and keeps the dialog open. A match opens the
 * set-password screen with action "set" and from "menu", logs the event and dismisses the dialog.
 */
package com.zenrinor.launcher.lockapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;

class PasswordCheckListener implements DialogInterface.OnClickListener {

    final EditText passwordInput;
    final AppLockEnterPasswordActivity activity;

    PasswordCheckListener(AppLockEnterPasswordActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Empty input is rejected before the stored answer is read.
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            Toast.makeText(activity.getApplicationContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
        } else {
            String answer = LauncherPreference.getInstance().getAppLockSecurityQuestionAnswer();
            // The comparison is exact and case-sensitive, because equals is called on the stored
            // answer.
            if (answer.equals(passwordInput.getText().toString())) {
                Intent intent = new Intent(activity.getApplicationContext(), AppLockSetPasswordActivity.class);
                intent.putExtra("action", "set");
                intent.putExtra("from", "menu");
                activity.startActivity(intent);
                //  修改密码
                Analytics.logEvent("lock_apps", "motify_password");
                // The dialog is dismissed only on success, so the user can retry after a wrong
                // answer.
                dialog.dismiss();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
