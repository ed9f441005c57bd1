/*
 * Stops the detail fragment's pull-to-refresh spinner as soon as a pull triggers it, and reloads
 * nothing; refreshLayout must already be assigned.
 */
package com.zenrinor.launcher.theme.fragment;

import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;

class DetailRefreshListener implements OnPullRefreshListener {
    final IconPackDetailFragment owner;
    
    DetailRefreshListener(IconPackDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onRefresh() {
        this.owner.refreshLayout.setRefreshing(false);
    }
}
