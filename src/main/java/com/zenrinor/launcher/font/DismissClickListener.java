/*
 * Dialog button handler whose click only dismisses the dialog, so choosing that button changes
 * nothing in the font list.
 */
package com.zenrinor.launcher.font;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final FontAdapter adapter;

    DismissClickListener(final FontAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

    }
}
