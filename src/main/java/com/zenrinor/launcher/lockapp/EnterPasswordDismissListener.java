/*
 * Dialog button listener for the enter-password screen; a click only dismisses the dialog and
 * leaves the activity and its state untouched.
 */
package com.zenrinor.launcher.lockapp;

import android.content.DialogInterface;

class EnterPasswordDismissListener implements DialogInterface.OnClickListener {
    final AppLockEnterPasswordActivity activity;

    EnterPasswordDismissListener(AppLockEnterPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
