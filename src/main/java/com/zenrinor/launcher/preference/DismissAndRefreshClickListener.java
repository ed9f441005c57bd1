package com.zenrinor.launcher.preference;

import android.content.DialogInterface;

class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {

    final SettingsDialogBase owner;

    DismissAndRefreshClickListener(SettingsDialogBase settingsDialogBase) {
        owner = settingsDialogBase;
    }

    /**
     * Closes the dialog first, then applies and saves the changes before refreshing the views.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.applyChanges();
        owner.saveChanges();
        owner.refreshViews();
    }
}
