/*
 * Drives endless scrolling for ThemeOnlineFragment: a downward scroll that reaches the last theme
 * row shows the footer and requests the next page.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;

public class ThemeScrollListener extends RecyclerView.OnScrollListener {

    /**
     * False means no scroll-triggered request is pending; it becomes true when one starts and is
     * set false again by the fragment and ThemeResponseListener.
     */
    boolean canLoadMore = true;
    final ThemeOnlineFragment fragment;
    /**
     * Server-reported item count written by parseThemes; 0 means not yet known.
     */
    int total = 0;

    public ThemeScrollListener(ThemeOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!canLoadMore && fragment.themes.size() > 0) {
            // Example: total 45 with 45 themes held resets the wrapper instead of loading; with
            // total 0 the check is skipped.
            if (fragment.scrollListener.total > 0 && fragment.scrollListener.total <= fragment.themes.size()) {
                fragment.wrapperAdapter.reset();
            } else {
                int lastVisible = fragment.positionHelper.findLastVisiblePosition();
                if (lastVisible >= fragment.listAdapter.getItemCount() - 1 && dy > 0) {
                    fragment.wrapperAdapter.setShowFooter(true);
                    fragment.loadData(false);
                    canLoadMore = true;
                }
            }
        }
    }
}
