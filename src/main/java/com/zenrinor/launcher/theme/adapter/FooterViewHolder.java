/*
 * Wraps the footer row view that AdAdapterWrapper creates for its type-2 position; the wrapper
 * never binds data to it.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;

import com.zenrinor.launcher.theme.ThemeViewHolder;

public class FooterViewHolder extends ThemeViewHolder {
    final AdAdapterWrapper adapter;

    public FooterViewHolder(AdAdapterWrapper adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
