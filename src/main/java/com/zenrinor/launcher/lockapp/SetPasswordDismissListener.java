/*
 * Dialog button listener for the set-password screen; a click only dismisses the dialog and leaves
 * the activity untouched.
 */
package com.zenrinor.launcher.lockapp;

import android.content.DialogInterface;

class SetPasswordDismissListener implements DialogInterface.OnClickListener {
    final AppLockSetPasswordActivity activity;

    SetPasswordDismissListener(AppLockSetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
