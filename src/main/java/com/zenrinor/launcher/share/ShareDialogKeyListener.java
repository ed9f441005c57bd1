/*
 * Handles the back key for a ShareDialog. The first press tells the dialog's listener, if there is
 * one, that the share was cancelled. It then dismisses the dialog and consumes the key.
 */
package com.zenrinor.launcher.share;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class ShareDialogKeyListener implements DialogInterface.OnKeyListener {
    final ShareDialog dialog;

    ShareDialogKeyListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Only the first event of a held key is acted on, so holding back does not repeat the
        // cancel. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.dialog.listener != null) {
                Log.d("qqqqqqq", "onKey: qq");
                this.dialog.listener.onCancel();
            }

            this.dialog.dismiss();
            return true;
        }

        return false;
    }
}
