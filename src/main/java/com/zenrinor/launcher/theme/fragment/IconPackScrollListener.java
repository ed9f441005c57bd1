/*
 * Requests the next page when the user scrolls down to the last item, and closes paging once all
 * items reported by the server are loaded.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;

public class IconPackScrollListener extends RecyclerView.OnScrollListener{

    /**
     * True blocks new page requests. It starts true, is set true when a request is sent, and is
     * cleared by onResume's first load and by each successful reply.
     */
    boolean loadFinished = true;
    final IconPackOnlineFragment fragment;
    int total = 0;
    public IconPackScrollListener(IconPackOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if(!loadFinished && fragment.iconPacks.size() > 0){
            // With total 50 and 50 packs loaded, paging stops and the footer is reset. With total
            // 50 and 30 loaded, a further page is requested only if the last item is visible and
            // the scroll is downward.
            if(fragment.scrollListener.total > 0 && fragment.scrollListener.total <= fragment.iconPacks.size()){
                fragment.loadMoreAdapter.reset();
            }
            else if(fragment.positionTracker.findLastVisiblePosition() >= fragment.listAdapter.getItemCount()-1
                    && dy > 0){
                fragment.loadMoreAdapter.setShowFooter(true);
                fragment.loadIconPacks(false);
                // Prevents repeat requests while this one is in flight, since onScrolled fires
                // many times during one fling.
                loadFinished = true;
            }
        }
    }
}
