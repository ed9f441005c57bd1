/*
 * Requests the next page of online wallpapers when a downward scroll reaches the last adapter row.
 * It reads the owner's list, load URL, position helper and adapters, which the fragment keeps.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

public class WallpaperOnlineScrollListener extends RecyclerView.OnScrollListener {
    boolean canLoadMore = true;
    final WallpaperOnlineFragment owner;

    public WallpaperOnlineScrollListener(WallpaperOnlineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only acts while canLoadMore is false, the list is non-empty and a next-page URL exists.
        if (!canLoadMore && owner.wallpapers.size() > 0 && !TextUtils.isEmpty(owner.loadUrl)) {

            if (owner.positionHelper.findLastVisiblePosition() >= owner.adapter.getItemCount() - 1 && dy > 0){
                owner.wrapperAdapter.setShowFooter(true);
                owner.loadData(owner.loadUrl, false);
                // Setting the flag to true stops further requests here until the flag is set false
                // again.
                canLoadMore = true;
            }
        }
    }
}
