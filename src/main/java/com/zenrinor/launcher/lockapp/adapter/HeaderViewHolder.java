/*
 * Holder for the plain lock list's header row, which shows only static inflated content and binds
 * no data.
 */
package com.zenrinor.launcher.lockapp.adapter;

import android.view.View;

import com.zenrinor.launcher.theme.ThemeViewHolder;

class HeaderViewHolder extends ThemeViewHolder {
    final AppListAdapter adapter;

    public HeaderViewHolder(AppListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
