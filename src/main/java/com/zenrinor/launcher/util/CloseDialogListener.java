/*
 * Dismisses the owner's latest-version dialog when its close view is tapped;
 * showLatestVersionDialog must have stored that dialog first.
 */
package com.zenrinor.launcher.util;

import android.view.View;

class CloseDialogListener implements View.OnClickListener{
    private final UpdateChecker owner;

    CloseDialogListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.latestDialog.dismiss();
    }
}
