/*
 * Pull-to-refresh listener for ThemePreviewFragment. It turns the refresh indicator off at once
 * and reloads nothing.
 */
package com.zenrinor.launcher.theme.fragment;

import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;

class SwipeRefreshCallback implements OnPullRefreshListener {

    final ThemePreviewFragment fragment;

    SwipeRefreshCallback(ThemePreviewFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
