package com.zenrinor.launcher.util;

import android.content.DialogInterface;

class SkipUpdateListener implements DialogInterface.OnClickListener{
    private final UpdateChecker owner;

    SkipUpdateListener(UpdateChecker paramUpdateChecker) {
        this.owner = paramUpdateChecker;
    }

    @Override
    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
        paramAnonymousDialogInterface.dismiss();
        UpdateChecker.prefsEditor.putInt("check_up_version_code", owner.onlineVersionCode);
        UpdateChecker.prefsEditor.commit();
    }
}
