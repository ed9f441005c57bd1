/*
 * Holds the views of one news row, found once by id in the inflated layout, so NewsFeedAdapter can
 * fill title, description, source, thumbnail and age on each bind.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class NewsItemHolder extends RecyclerView.ViewHolder {
    final NewsFeedAdapter owner;
    public TextView title;
    public View newsItemView;
    public TextView description;
    public ImageView image;
    public TextView source;
    public TextView timeAgo;

    public NewsItemHolder(NewsFeedAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.title = (TextView) view.findViewById(R.id.title);
        // The whole row's click target; ReadNewsClickListener is attached here rather than to the
        // title.
        this.newsItemView = view.findViewById(R.id.news_item);
        this.description = (TextView) view.findViewById(R.id.des);
        this.source = (TextView) view.findViewById(R.id.source);
        this.image = (ImageView) view.findViewById(R.id.image);
        this.timeAgo = (TextView) view.findViewById(R.id.time_ago);
    }
}
