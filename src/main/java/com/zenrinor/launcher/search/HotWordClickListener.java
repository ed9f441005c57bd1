/*
 * Handles a tap on a hot-word row by trimming the row's displayed text, logging an analytics event
 * and starting a web search with that text.
 */
package com.zenrinor.launcher.search;

import android.view.View;

import com.zenrinor.analytics.Analytics;

class HotWordClickListener implements View.OnClickListener {
    final HotWordsAdapter adapter;
    final HotWordViewHolder holder;

    HotWordClickListener(HotWordsAdapter adapter, HotWordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The text is read when the tap happens, so the search uses whatever word the row
        // currently shows.
        String title = holder.title.getText().toString().trim();
        Analytics.logEvent("search_category", "search_hot_word", "page");
        SearchPageAdapter.searchWeb(title);
    }
}
