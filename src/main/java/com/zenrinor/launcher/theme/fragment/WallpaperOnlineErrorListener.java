/*
 * Handles a failed wallpaper-page request, or a response WallpaperOnlineResponseListener could not
 * parse, by stopping the refresh indicator, hiding the spinner, showing the retry area and logging
 * the error.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WallpaperOnlineErrorListener implements Response.ErrorListener {

    final WallpaperOnlineFragment fragment;

    WallpaperOnlineErrorListener(WallpaperOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadProgress.setVisibility(View.GONE);
        fragment.retryArea.setVisibility(View.VISIBLE);
        Log.e("WallpaperOnlineFragment", "fail get wallpapers:" + error.getMessage());
    }
}
