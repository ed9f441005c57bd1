/*
 * Dialog button handler tied to one list position: a click closes the dialog and then passes that
 * position to the font adapter's onItemClick.
 */
package com.zenrinor.launcher.font;

import android.content.DialogInterface;

class ConfirmFontClickListener implements DialogInterface.OnClickListener {

    final FontAdapter adapter;
    final int position;

    ConfirmFontClickListener(final FontAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // Dismissing comes first, so the adapter acts on the position only after the dialog has
        // closed.
        adapter.onItemClick(position);

    }
}
