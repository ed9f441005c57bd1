/*
 * Dialog button handler that closes the dialog whatever button was pressed.
 */
package com.zenrinor.launcher.preference;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final AboutUsFragment owner;

    DismissClickListener(AboutUsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
