/*
 * Handles one page of the online wallpaper list. It reads the "next" URL and the "data" array from
 * the JSON and parses each entry through WallpaperDao. If at least one wallpaper results, it
 * appends to or replaces the fragment's list, caches the list for the category, hides the loading
 * and retry views, and reopens scroll loading. The caller passes replace as true for refresh and
 * retry from the first page, and false for the first load and load-more.
 */
package com.zenrinor.launcher.theme.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WallpaperListResponseListener implements Response.Listener {
    final WallpaperOnlineFragment2 owner;
    final boolean replace;

    WallpaperListResponseListener(WallpaperOnlineFragment2 wallpaperOnlineFragment, boolean replace) {
        this.owner = wallpaperOnlineFragment;
        this.replace = replace;
    }

    public void handleResponse(JSONObject response) {
        String url;
        List<WallpaperBean> beans = new ArrayList();
        try {
            // getString throws if "next" is missing, before the URLs change or any item is parsed.
            // The catch then reports an error, because beans is still empty.
            url = response.getString("next");
            // currentUrl takes the previous nextUrl, and nextUrl becomes the URL of the following
            // page.
            owner.currentUrl = owner.nextUrl;
            owner.nextUrl = url;
            JSONArray array = response.getJSONArray("data");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                WallpaperBean bean = WallpaperDao.parseWallpaper(owner.getContext(), array.getJSONObject(i));
                // parseWallpaper may return null for an entry, and such entries are skipped
                // without an error.
                if (bean != null) {
                    beans.add(bean);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
            // An error partway through keeps what was parsed so far. For example, with 3 good
            // entries before a bad one, those 3 are shown and no error is reported.
            if (beans.isEmpty()) {
                new WallpaperListErrorListener(owner).onErrorResponse(new VolleyError(e2));
            }
        }
        // An empty page read without error changes nothing on screen: the list, spinner, retry
        // area, refresh state and canLoadMore stay as they were.
        if (beans.size() > 0) {
            if (replace) {
                // Clearing happens only after a non-empty page, so a refresh that yields nothing
                // keeps the old list.
                owner.wallpapers.clear();
            }
            owner.wallpapers.addAll(beans);
            owner.progressBar.setVisibility(View.GONE);
            owner.retryArea.setVisibility(View.GONE);
            owner.wallpaperRepository.cacheList(owner.category, owner.wallpapers);
            owner.refreshLayout.setRefreshing(false);
            // Clearing the flag lets LoadMoreScrollListener start the next page load.
            owner.scrollListener.canLoadMore = false;
            owner.loadMoreAdapter.notifyDataSetChanged();
        }
        // This check also runs for an empty or failed page, so the wrapper is reset whenever no
        // next URL is known.
        if (TextUtils.isEmpty(owner.nextUrl)) {
            owner.loadMoreAdapter.reset();
        }
    }

    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }
}
