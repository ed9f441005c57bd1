/*
 * OK button of the empty-answer reminder: it finishes the activity without storing the question or
 * the answer.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.DialogInterface;

class ReminderOkListener implements DialogInterface.OnClickListener {
    final PasswordFragment owner;

    ReminderOkListener(PasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.getActivity().finish();
    }

}
