/*
 * Dialog button listener that only dismisses the dialog; the fragment reference it holds is never
 * read.
 */
package com.zenrinor.launcher.font;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final FontScanFragment fragment;

    DismissClickListener2(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
