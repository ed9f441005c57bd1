/*
 * Caches the title, icon and container views of one shortcut row, looked up by id from the shared
 * row layout, so ShortcutListAdapter can bind them without repeated lookups.
 */
package com.zenrinor.launcher.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class ShortcutViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;
    /**
     * ShortcutListAdapter sets the click listener on this container rather than on the whole item
     * view.
     */
    public LinearLayout container;
    final ShortcutListAdapter adapter;
    public ShortcutViewHolder(ShortcutListAdapter shortcutListAdapter, View itemView) {
        super(itemView);
        this.adapter = shortcutListAdapter;
        container = (LinearLayout) itemView.findViewById(R.id.line_app);
        icon = (ImageView) itemView.findViewById(R.id.app_icon);
        title = (TextView) itemView.findViewById(R.id.title);
    }
}
