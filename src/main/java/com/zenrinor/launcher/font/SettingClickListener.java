/*
 * Click listener for the default-font header row: it opens the confirmation dialog only when the
 * header isn't already the chosen option, and it logs an analytics event on every click.
 */
package com.zenrinor.launcher.font;

import android.view.View;

import com.zenrinor.analytics.Analytics;

class SettingClickListener implements View.OnClickListener {
    final FontAdapter adapter;
    final DefaultFontViewHolder holder;
    final int position;

    SettingClickListener(FontAdapter adapter, DefaultFontViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A visible check mark means no font is selected, so there is nothing to confirm.
        if (holder.checkedIcon.getVisibility() != View.VISIBLE) {
            adapter.showTipDialog(position);
        }
        Analytics.sendEvent("font_scan", "font_scan_setting");
    }
}
