/*
 * Plain holder for the list footer row; AdInsertAdapter creates it and binds nothing to it.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.view.View;

import com.zenrinor.launcher.theme.ThemeViewHolder;

public class FooterHolder extends ThemeViewHolder {
    final AdInsertAdapter owner;

    public FooterHolder(AdInsertAdapter owner, View view) {
        super(view);
        this.owner = owner;
    }
}
