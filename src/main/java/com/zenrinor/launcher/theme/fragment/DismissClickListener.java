/*
 * Dialog button handler that only dismisses the dialog, leaving the fragment's download and state
 * as they are.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ThemePageFragment fragment;

    DismissClickListener(ThemePageFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
