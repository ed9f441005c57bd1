/*
 * Applies a pick from the security question dialog: which is the chosen index into
 * security_settings_questions, stored in the fragment's selectedQuestion and shown in its label
 * until saved.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.DialogInterface;

import com.zenrinor.launcher.R;

class QuestionSelectListener implements DialogInterface.OnClickListener {
    final PasswordFragment owner;

    QuestionSelectListener(PasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedQuestion = which;
        dialog.dismiss();
        owner.questionView.setText(owner.getResources().
                getStringArray(R.array.security_settings_questions)[which]);
    }

}
