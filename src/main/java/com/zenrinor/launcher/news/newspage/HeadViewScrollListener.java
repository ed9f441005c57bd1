/*
 * Callbacks a news content page uses to ask for a URL to be opened and to report a new toolbar
 * alpha.
 */
package com.zenrinor.launcher.news.newspage;

public interface HeadViewScrollListener {
    public void openWebView(String url);

    public void onHeadViewScrolled(int newAlpha);
}
