package com.zenrinor.launcher.theme.fragment;

import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;

/**
 * Pull-to-refresh callback that only stops the spinner; it starts no reload.
 */
class DismissClickListener implements OnPullRefreshListener {
    final ThemeListFragment fragment;

    DismissClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    public void refresh() {
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
