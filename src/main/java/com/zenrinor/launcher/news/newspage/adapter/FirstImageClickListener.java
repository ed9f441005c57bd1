/*
 * Opens the header's article when the header image is tapped. It reads firstImagePosition at click
 * time and does nothing when that item's url is empty.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.view.View;

class FirstImageClickListener implements View.OnClickListener {
    final NewsFeedAdapter owner;


    FirstImageClickListener(NewsFeedAdapter owner) {
        this.owner = owner;

    }


    @Override
    public void onClick(View view) {
        if (!owner.items.get(owner.firstImagePosition).url.isEmpty()) {
            this.owner.listener.openWebView(owner.items.get(owner.firstImagePosition).url);
        }
    }
}
