package com.zenrinor.launcher.news.newspage;

/**
 * Receives the tab position that the pager should show.
 */
public interface NewsTabListener {

    public void selectTab(int position);
}
