/*
 * Marks a news row as read when tapped, recolors it at once and opens its article.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.newspage.data.NewsCache;

class ReadNewsClickListener implements View.OnClickListener {
    final NewsFeedAdapter owner;
    /**
     * Index into owner.items, already shifted past the header item, not the adapter position.
     */
    final int position;
    final NewsItemHolder holder;


    ReadNewsClickListener(NewsFeedAdapter owner, int position, NewsItemHolder holder) {
        this.owner = owner;

        this.position = position;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        // markRead returns the updated id string; storing it in the adapter lets later binds show
        // this row as read.
        owner.readIds = NewsCache.getInstance(owner.context).markRead(owner.items.get(position).id);
        holder.title.setTextColor(owner.context.getResources().getColor(R.color.news_page_title_read_color));
        holder.description.setTextColor(owner.context.getResources().getColor((R.color.news_page_title_read_color)));
        // With an empty url the row is still marked read, but nothing opens.
        if (!owner.items.get(position).url.isEmpty()) {
            System.out.println("eeeeeeeee");
            this.owner.listener.openWebView(owner.items.get(position).url);
        }
    }
}
