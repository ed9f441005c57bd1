/*
 * Handles progress messages for a ShareDialog. Code 1 shows the dialog's progress view and code 2
 * hides it. Any other code is ignored.
 */
package com.zenrinor.launcher.share;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class ShareDialogHandler extends Handler {
    final ShareDialog dialog;

    ShareDialogHandler(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // progressView is only set once the dialog's setupViews has run, so a message arriving
            // before onCreate would throw NullPointerException.
            case 1:
                Log.d("ShareDialog", "handleMessage: ");
                dialog.progressView.setVisibility(View.VISIBLE);
                break;
            case 2:
                dialog.progressView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
