package com.zenrinor.launcher.util;

import android.view.View;

class CloseDialogListener implements View.OnClickListener{
    private final UpdateChecker owner;

    CloseDialogListener(UpdateChecker paramUpdateChecker) {
        this.owner = paramUpdateChecker;
    }

    @Override
    public void onClick(View v) {
        owner.latestDialog.dismiss();
    }
}
