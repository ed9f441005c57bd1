/*
 * Dialog button handler whose only action is to close the clicked dialog, whichever button was
 * pressed.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ThemeListFragment fragment;

    CancelClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
