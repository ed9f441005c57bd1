/*
 * Pull-to-refresh listener for ThemePageFragment that loads nothing; it ends the refresh indicator
 * straight away.
 */
package com.zenrinor.launcher.theme.fragment;

import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;

class SwipeRefreshListener implements OnPullRefreshListener {

    final ThemePageFragment fragment;

    SwipeRefreshListener(ThemePageFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
    }
}
