/*
 * Holds one tab row's title, icon and container views. NewsTabAdapter sets the container's
 * selected state and click listener, so selection styling comes from the container.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class NavTabHolder extends RecyclerView.ViewHolder {
    final NewsTabAdapter owner;
    public TextView title;
    public LinearLayout container;
    public ImageView icon;

    public NavTabHolder(NewsTabAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.title = (TextView) view.findViewById(R.id.menu_des);
        this.container = (LinearLayout) view.findViewById(R.id.menu_item);
        this.icon = (ImageView) view.findViewById(R.id.menu_icon);
    }
}
