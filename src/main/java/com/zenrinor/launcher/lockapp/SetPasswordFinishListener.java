/*
 * Dialog button listener for the set-password screen; a click finishes the activity, so the
 * password flow is abandoned.
 */
package com.zenrinor.launcher.lockapp;

import android.content.DialogInterface;

class SetPasswordFinishListener implements DialogInterface.OnClickListener {
    final AppLockSetPasswordActivity activity;

    SetPasswordFinishListener(AppLockSetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
