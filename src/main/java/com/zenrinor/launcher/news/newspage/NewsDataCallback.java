/*
 * Callback pair for news loading: one delivers the items with a success flag, the other reports
 * when loading starts or stops.
 */
package com.zenrinor.launcher.news.newspage;

import com.zenrinor.launcher.news.newspage.model.NewsItem;

import java.util.List;

public interface NewsDataCallback {

    public void onNewsLoaded(List<NewsItem> newsItems, boolean success);

    public void onLoadingChanged(boolean isLoading);
}
