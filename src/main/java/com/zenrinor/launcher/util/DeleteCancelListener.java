/*
 * Closes the delete-screen dialog when its negative button is pressed, and does nothing else.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
