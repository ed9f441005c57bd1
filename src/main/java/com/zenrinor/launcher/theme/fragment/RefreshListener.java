/*
 * Handles a pull-to-refresh gesture by switching the refresh indicator off again at once; nothing
 * is reloaded.
 */
package com.zenrinor.launcher.theme.fragment;

import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;

class RefreshListener implements OnPullRefreshListener {
    final WallpaperDetailFragment fragment;

    RefreshListener(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.stopRefreshing();
    }
}
