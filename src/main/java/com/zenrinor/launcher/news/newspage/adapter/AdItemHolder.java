/*
 * Holds the title, icon and cover image views of one ad row, looked up once from the inflated
 * layout so NewsFeedAdapter.bindAdViewHolder can fill them on each bind.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class AdItemHolder extends ThemeViewHolder {
    final NewsFeedAdapter owner;
    public TextView adTitle;
    public ImageView adIcon;
    public ImageView coverImage;

    public AdItemHolder(NewsFeedAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.coverImage = (ImageView) view.findViewById(R.id.cover_image);
        this.adIcon = (ImageView) view.findViewById(R.id.ad_icon);
        this.adTitle = (TextView) view.findViewById(R.id.title_for_ad);
    }
}
