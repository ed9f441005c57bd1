/*
 * Cancel-button handler for the search bar tip dialog: it closes the dialog and re-enables touch
 * on the launcher's drag layer wrapper, leaving the search bar setting unchanged.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;

import com.zenrinor.launcher.LauncherApp;

final class HiddenTipCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LauncherApp.getInstance().getLauncher().getDragLayerWrapper().setTouchEnable(true);
    }

}
