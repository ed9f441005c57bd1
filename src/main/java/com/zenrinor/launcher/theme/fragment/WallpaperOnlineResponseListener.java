/*
 * Applies a wallpaper-page response. Each item is parsed by WallpaperDao.parseWallpaper, null
 * results are skipped, and the collected list is merged into the fragment. An exception with
 * nothing collected goes to the error listener, while one after some items keeps those items. An
 * empty page ends paging when it came from scrolling, or only stops the indicators when it came
 * from a refresh.
 */
package com.zenrinor.launcher.theme.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WallpaperOnlineResponseListener implements Response.Listener {

    final WallpaperOnlineFragment fragment;
    final boolean refresh;

    WallpaperOnlineResponseListener(WallpaperOnlineFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Object response) {
        List<WallpaperBean> list = new ArrayList<>();
        try {
            JSONArray wallpapers = ((JSONObject) response).getJSONArray("data");
            int length = wallpapers.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = wallpapers.getJSONObject(i);
                WallpaperBean theme = WallpaperDao.parseWallpaper(fragment.getContext(), object);
                if (theme != null) {
                    list.add(theme);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reusing WallpaperOnlineErrorListener gives an unreadable response the same retry
            // screen as a network failure; the footer is hidden, and the return skips the normal
            // path.
            if (list.isEmpty()) {
                new WallpaperOnlineErrorListener(fragment).onErrorResponse(new VolleyError(e));
                fragment.wrapperAdapter.setShowFooter(false);
                fragment.wrapperAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (list.size() > 0) {
            // Refresh clears the list only when the new page has items.
            if (refresh) {
                fragment.wallpapers.clear();
            }
            fragment.wallpapers.addAll(list);
            fragment.loadProgress.setVisibility(View.GONE);
            fragment.retryArea.setVisibility(View.GONE);
            // The full accumulated list is cached under the categories key after each page.
            fragment.manager.cacheList(fragment.categories, fragment.wallpapers);
            fragment.refreshLayout.setRefreshing(false);
            fragment.scrollListener.canLoadMore = false;
            fragment.wrapperAdapter.notifyDataSetChanged();
        } else if (!refresh) {
            fragment.wrapperAdapter.setShowFooter(false);
            fragment.wrapperAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getContext(), R.string.wallpaper_nomore_wallpapers, Toast.LENGTH_SHORT).show();
        } else {
            fragment.refreshLayout.setRefreshing(false);
            fragment.loadProgress.setVisibility(View.GONE);
        }
        // loadUrl is assigned in onCreateView, so this reset runs only if it is still empty.
        if (TextUtils.isEmpty(fragment.loadUrl)) {
            fragment.wrapperAdapter.reset();
        }
    }
}
