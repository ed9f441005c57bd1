/*
 * Holds the title text and divider views of one hot-word row, looked up once from the inflated row
 * so each bind can reuse them.
 */
package com.zenrinor.launcher.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.R;

public class HotWordViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public View divider;

    final HotWordsAdapter adapter;

    public HotWordViewHolder(HotWordsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The layout must contain both ids, since bindItem uses title and divider without checking
        // for null.
        this.title = (TextView) itemView.findViewById(R.id.item_hot_pot_title);
        this.divider = itemView.findViewById(R.id.item_hot_pot_divider);
    }
}
