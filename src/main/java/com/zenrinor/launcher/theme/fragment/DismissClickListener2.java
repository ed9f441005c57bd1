/*
 * Dialog button handler whose only action is to close the clicked dialog, whichever button was
 * pressed.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final ThemeDetailFragment fragment;

    DismissClickListener2(ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
