/*
 * Skip button of the update dialog: stores the offered online version code under
 * check_up_version_code. UpdateResponseListener reads that key to hide the same version on
 * unforced checks.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;

class SkipUpdateListener implements DialogInterface.OnClickListener{
    private final UpdateChecker owner;

    SkipUpdateListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UpdateChecker.prefsEditor.putInt("check_up_version_code", owner.onlineVersionCode);
        UpdateChecker.prefsEditor.commit();
    }
}
