/*
 * Handles a failed wallpaper-category request by stopping the refresh indicator, hiding the
 * spinner, showing the retry area and logging the error, even when categories from an earlier load
 * are still listed.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WallpaperCategoriesErrorListener implements Response.ErrorListener {

    final WallpaperCategoriesFragment fragment;

    WallpaperCategoriesErrorListener(WallpaperCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadProgress.setVisibility(View.GONE);
        fragment.retryArea.setVisibility(View.VISIBLE);
        Log.e("WallpaperCategories", "fail get wallpapers:" + error.getMessage());
    }
}
