/*
 * Cancel button of the security question dialog: it only dismisses the dialog, so selectedQuestion
 * and the question label keep their values.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.DialogInterface;

class QuestionCancelListener implements DialogInterface.OnClickListener {
    final PasswordFragment owner;

    QuestionCancelListener(PasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
