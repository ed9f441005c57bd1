/*
 * Puts the online wallpaper list into its failed state: it stops the pull-to-refresh spinner,
 * hides the progress bar, shows the retry area and logs the error message.
 * WallpaperListResponseListener also calls it directly when a page fails to parse before any item
 * is read.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WallpaperListErrorListener implements Response.ErrorListener {
    final WallpaperOnlineFragment2 owner;

    WallpaperListErrorListener(WallpaperOnlineFragment2 wallpaperOnlineFragment) {
        this.owner = wallpaperOnlineFragment;
    }

    public void onErrorResponse(VolleyError error) {
        owner.refreshLayout.setRefreshing(false);
        owner.progressBar.setVisibility(View.GONE);
        owner.retryArea.setVisibility(View.VISIBLE);
        Log.e("WallpaperOnlineFragment", "fail get wallpapers:" + error.getMessage());
    }
}
