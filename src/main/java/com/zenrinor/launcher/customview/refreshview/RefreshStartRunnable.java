/*
 * Runnable that turns the layout's refreshing state on when it runs, so the change can be posted
 * for a later point.
 */
package com.zenrinor.launcher.customview.refreshview;

class RefreshStartRunnable implements Runnable {

    final SwipeRefreshGlobalLayout layout;

    RefreshStartRunnable(SwipeRefreshGlobalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setRefreshing(true);
    }
}
