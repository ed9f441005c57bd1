/*
 * Pull-to-refresh callback that loads nothing: each refresh only tells the detail fragment to stop
 * refreshing.
 */
package com.zenrinor.launcher.theme.fragment;

import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;

class ThemeRefreshListener implements OnPullRefreshListener {
    final ThemeDetailFragment fragment;

    ThemeRefreshListener(ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.stopRefreshing();
    }
}
