/*
 * Positive button of the delete-screen dialog: it closes the dialog, then asks the running
 * launcher's workspace to delete a screen.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;

import com.zenrinor.launcher.LauncherApp;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LauncherApp.getInstance().getLauncher()
                .getWorkspace()
                .deleteScreen();
    }
}
