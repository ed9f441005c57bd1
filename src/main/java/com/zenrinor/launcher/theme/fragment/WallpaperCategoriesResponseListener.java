/*
 * Turns a category response into beans and applies them to the fragment. Any exception while
 * parsing is caught and logged, and the beans read before it are kept, so a partly bad array still
 * shows its leading entries.
 */
package com.zenrinor.launcher.theme.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenrinor.launcher.theme.bean.WallpaperCategoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

class WallpaperCategoriesResponseListener implements Response.Listener {

    final WallpaperCategoriesFragment fragment;
    final boolean refresh;

    WallpaperCategoriesResponseListener(WallpaperCategoriesFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Object response) {
        List<WallpaperCategoryBean> list = new ArrayList<>();
        try {
            JSONArray wallpapers = ((JSONObject) response).getJSONArray("data");
            int length = wallpapers.length();
            for (int i = 0; i < length; i++) {
                WallpaperCategoryBean category = new WallpaperCategoryBean();
                JSONObject object = wallpapers.getJSONObject(i);
                category.category = object.getString("category");
                category.iconUrl = object.getString("icon");
                category.id = object.getString("id");
                list.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no parsed items, the spinner and refresh indicator stop, and the retry area appears
        // only if no categories were ever loaded.
        if (list.size() > 0) {
            // A refresh clears the old categories only once new ones exist.
            if (refresh) {
                fragment.categories.clear();
            }
            fragment.categories.addAll(list);
            fragment.loadProgress.setVisibility(View.GONE);
            fragment.retryArea.setVisibility(View.GONE);
            fragment.refreshLayout.setRefreshing(false);
            fragment.wrapperAdapter.notifyDataSetChanged();
        } else {
            fragment.loadProgress.setVisibility(View.GONE);
            fragment.refreshLayout.setRefreshing(false);
            if (fragment.categories.isEmpty()) {
                fragment.retryArea.setVisibility(View.VISIBLE);
            }
        }
        // url is set in onCreateView, so this reset runs only if it is still empty when the
        // response arrives.
        if (TextUtils.isEmpty(fragment.url)) {
            fragment.wrapperAdapter.reset();
        }
    }
}
