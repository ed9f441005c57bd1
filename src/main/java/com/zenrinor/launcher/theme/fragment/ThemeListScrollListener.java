/*
 * Drives load-more for ThemeCategoryFragment. On each scroll it resets the ad wrapper once every
 * theme the server reported is loaded. Otherwise, when the last theme is visible and the user
 * scrolls down, it shows the footer and requests the next page.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;

public class ThemeListScrollListener extends RecyclerView.OnScrollListener {

    boolean loading = true;
    /**
     * The server total written by parseThemes; while it is still 0, the all-loaded check is
     * skipped.
     */
    int total = 0;
    final ThemeCategoryFragment fragment;

    public ThemeListScrollListener(ThemeCategoryFragment themeCategoryFragment) {
        this.fragment = themeCategoryFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!loading && fragment.themes.size() > 0) {
            // Example: with ThemeAdapter reporting 30 items, a last visible position of 29 or more
            // counts as reaching the end.
            if (fragment.scrollListener.total > 0 && fragment.scrollListener.total <= fragment.themes.size()) {
                fragment.wrapperAdapter.reset();
            } else if (fragment.scrollHelper.findLastVisiblePosition() >= fragment.adapter.getItemCount() - 1) {
                // scrolled down to the last item: fetch the next page
                if (dy > 0) {
                    fragment.wrapperAdapter.setShowFooter(true);
                    fragment.loadThemes(false);
                    loading = true;
                }
            }
        }

    }
}
