/*
 * Confirms a reset from the about screen: it closes the prompting dialog, then has the owner apply
 * the reset settings, show its toast and restart the launcher, in that order.
 */
package com.zenrinor.launcher.preference;

import android.content.DialogInterface;

class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {

    final AboutUsFragment owner;

    DismissAndRefreshClickListener(AboutUsFragment aboutUsFragment) {
        owner = aboutUsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.applyResetSettings();
        owner.showResetDoneToast();
        owner.resetLauncher();
    }
}
