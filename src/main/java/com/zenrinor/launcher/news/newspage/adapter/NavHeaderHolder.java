/*
 * Plain holder for the header row at position 0 of the tab list, which NewsTabAdapter never binds.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class NavHeaderHolder extends RecyclerView.ViewHolder {
    final NewsTabAdapter owner;

    public NavHeaderHolder(NewsTabAdapter owner, View view) {
        super(view);
        this.owner = owner;
    }
}
