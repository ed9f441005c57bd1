/*
 * Holds the views of one search-history row, looked up once from the inflated layout: the
 * clickable container, the title, the icon image and the divider.
 */
package com.zenrinor.launcher.search;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.util.FontLoader;

public class WebHistoryViewHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    public TextView title;
    public ImageView image;
    public View divider;

    final WebHistoryAdapter adapter;

    public WebHistoryViewHolder(WebHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The cast requires the view with this id to be a LinearLayout.
        this.container = (LinearLayout) itemView.findViewById(R.id.search_listview_item_websearch_history);
        this.title = (TextView) itemView.findViewById(R.id.search_title);
        this.image = (ImageView) itemView.findViewById(R.id.search_image);
        this.divider = itemView.findViewById(R.id.search_web_divider);
        // When FontLoader supplies a typeface it is applied to the title; otherwise the layout's
        // default font stays.
        Typeface tf = FontLoader.getInstance(LauncherApp.getInstance().getContext())
                .getTypeface();
        if (tf != null) this.title.setTypeface(tf);
    }
}
