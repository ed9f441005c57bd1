/*
 * Runs when the search bar tip dialog is cancelled without a button press. Like the cancel button,
 * it closes the dialog and turns touch on the launcher's drag layer wrapper back on.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;

import com.zenrinor.launcher.LauncherApp;

final class HiddenTipDismissListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        LauncherApp.getInstance().getLauncher().getDragLayerWrapper().setTouchEnable(true);

    }
}
