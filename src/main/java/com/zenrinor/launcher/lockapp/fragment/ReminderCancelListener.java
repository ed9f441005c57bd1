/*
 * Cancel button of the empty-answer reminder: it dismisses the dialog so the user stays on the
 * screen to type an answer.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.DialogInterface;

class ReminderCancelListener implements DialogInterface.OnClickListener {
    final PasswordFragment owner;

    ReminderCancelListener(PasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
