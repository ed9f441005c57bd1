/*
 * Click handler for one font row: while the dialog's selected flag is false it asks the adapter to
 * show the tip dialog for this position, and every click logs a font_scan event.
 */
package com.zenrinor.launcher.font;

import android.view.View;

import com.zenrinor.analytics.Analytics;

class FontItemClickListener implements View.OnClickListener {

    final FontAdapter adapter;
    final FontDialogFragment dialog;
    final int position;

    FontItemClickListener(final FontAdapter adapter, final FontDialogFragment dialog, final int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        if (!dialog.selected) {
            adapter.showTipDialog(position);
        }
        Analytics.logEvent("font_scan", "font_scan_setting");
    }
}
