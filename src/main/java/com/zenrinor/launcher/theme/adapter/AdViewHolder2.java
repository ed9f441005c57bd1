/*
 * Holds the cover image and title views of one ad row, created by ThemeAdapter.createAdViewHolder
 * and filled by its bindAdViewHolder.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class AdViewHolder2 extends ThemeViewHolder {
    public ImageView cover;
    public TextView title;
    final ThemeAdapter adapter;

    public AdViewHolder2(ThemeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        cover = (ImageView) itemView.findViewById(R.id.cover_image);
        title = (TextView) itemView.findViewById(R.id.title_for_ad);
    }
}
