/*
 * Caches the icon, label and clickable container of one share grid cell. ShareGridAdapter fills
 * these views and attaches the click listener when it binds an item.
 */
package com.zenrinor.launcher.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class ShareViewHolder extends RecyclerView.ViewHolder {
    final ShareGridAdapter adapter;
    public LinearLayout container;
    public ImageView icon;
    public TextView label;

    /**
     * The views are looked up once per holder, so rebinding a recycled cell needs no more
     * searches. The casts expect the share_dailog_item layout to use these view types.
     */
    public ShareViewHolder(ShareGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        container = (LinearLayout) itemView.findViewById(R.id.share_dialog);
        icon = (ImageView) itemView.findViewById(R.id.image);
        label = (TextView) itemView.findViewById(R.id.text);
    }
}
