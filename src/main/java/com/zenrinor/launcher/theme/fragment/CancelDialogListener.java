/*
 * Handles the cancel button of that same dialog: it only closes the dialog and never reads the
 * stored listener.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ThemeItemClickListener2 item;

    CancelDialogListener(ThemeItemClickListener2 item){
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
