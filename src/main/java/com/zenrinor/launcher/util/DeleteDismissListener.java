/*
 * Dismisses the delete-screen dialog when the dialog is cancelled rather than answered by a
 * button.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;

final class DeleteDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
