/*
 * Caches the title, icon and container views of one app-picker row, looked up by id from the
 * applist_dailog_item layout, so AppListAdapter can bind them without repeated lookups.
 */
package com.zenrinor.launcher.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;
    /**
     * AppListAdapter sets the click listener on this container rather than on the whole item view.
     */
    public LinearLayout container;
    final AppListAdapter adapter;
    public AppViewHolder(AppListAdapter appListAdapter, View itemView) {
        super(itemView);
        this.adapter = appListAdapter;
        container = (LinearLayout) itemView.findViewById(R.id.line_app);
        icon = (ImageView) itemView.findViewById(R.id.app_icon);
        title = (TextView) itemView.findViewById(R.id.title);
    }
}
