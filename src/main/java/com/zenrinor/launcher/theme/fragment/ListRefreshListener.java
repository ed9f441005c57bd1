/*
 * Answers a pull-to-refresh on ThemeListFragment by hiding the spinner at once; no data is
 * reloaded.
 */
package com.zenrinor.launcher.theme.fragment;

import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;

class ListRefreshListener implements OnPullRefreshListener {
    final ThemeListFragment fragment;

    ListRefreshListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
