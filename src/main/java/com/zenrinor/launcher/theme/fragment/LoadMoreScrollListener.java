/*
 * Starts the next page load of the online wallpaper list when the user scrolls down to the last
 * item, and blocks further loads until a page arrives.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * A scroll load can start only while this flag is false. The listener sets it true right after
     * starting a load, and WallpaperListResponseListener sets it false again after a non-empty
     * page.
     */
    boolean canLoadMore = true;
    final WallpaperOnlineFragment2 owner;

    public LoadMoreScrollListener(WallpaperOnlineFragment2 fragment) {
        this.owner = fragment;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Every condition must hold: no load is blocked, the list is not empty, and a next URL
        // exists. The last visible position must reach the wrapped adapter's last item, for
        // example 19 with 20 items. dy must be positive, which means the user scrolled downward.
        if (!this.canLoadMore && this.owner.wallpapers.size() > 0 && !TextUtils.isEmpty(this.owner.nextUrl) && this.owner.positionTracker.findLastVisiblePosition() >= this.owner.wallpaperAdapter.getItemCount() - 1 && dy > 0) {
            this.owner.loadMoreAdapter.setShowFooter(true);
            this.owner.loadData(this.owner.nextUrl, false);
            this.canLoadMore = true;
        }
    }
}
