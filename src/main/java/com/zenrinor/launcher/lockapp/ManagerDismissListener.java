/*
 * Dialog button listener for the lock manager screen; a click only dismisses the dialog and leaves
 * the activity untouched.
 */
package com.zenrinor.launcher.lockapp;

import android.content.DialogInterface;

class ManagerDismissListener implements DialogInterface.OnClickListener {
    final AppLockManagerActivity activity;

    ManagerDismissListener(AppLockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
