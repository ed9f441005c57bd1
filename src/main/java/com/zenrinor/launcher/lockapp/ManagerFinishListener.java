/*
 * Dialog button listener for the lock manager screen; a click finishes the whole activity, not
 * just the dialog.
 */
package com.zenrinor.launcher.lockapp;

import android.content.DialogInterface;

class ManagerFinishListener implements DialogInterface.OnClickListener {
    final AppLockManagerActivity activity;

    ManagerFinishListener(AppLockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
