/*
 * Handles a tap on a history row by trimming the row's displayed text, logging an analytics click
 * event and running a web search for it. The query is the text on screen at tap time, not a stored
 * history entry.
 */
package com.zenrinor.launcher.search;

import android.view.View;

import com.zenrinor.analytics.Analytics;

class WebHistoryClickListener implements View.OnClickListener {

    final WebHistoryAdapter adapter;
    final WebHistoryViewHolder holder;

    WebHistoryClickListener(WebHistoryAdapter adapter, WebHistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String title = holder.title.getText().toString().trim();
        Analytics.logEvent("search_category", "search_click", "web history");
        SearchPageAdapter.searchWeb(title);
    }
}
