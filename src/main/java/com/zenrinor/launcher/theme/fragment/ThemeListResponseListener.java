/*
 * Applies one page of the theme list to ThemeCategoryFragment. A non-empty page is appended, after
 * the list is cleared on a refresh, then cached under the category and shown. An empty page ends
 * loading and, on load-more only, hides the footer and tells the user there is nothing more.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

class ThemeListResponseListener implements Response.Listener {

    final ThemeCategoryFragment fragment;
    /**
     * True for pull-to-refresh; false for first loads, retries and load-more.
     */
    final boolean clearExisting;

    ThemeListResponseListener(ThemeCategoryFragment outter, boolean isRefresh) {
        this.fragment = outter;
        this.clearExisting = isRefresh;
    }

    @Override
    public void onResponse(Object obj) {
        try {
            JSONObject response = (JSONObject) obj;
            Log.d("ThemeCategoryList", "onResponse: " + response.toString());
            ArrayList<ThemeBean> themeList = fragment.parseThemes(response);
            if (themeList.size() > 0) {
                if (clearExisting) {
                    fragment.themes.clear();
                }
                Log.d("ThemeCategoryList", "onResponse: " + themeList.size());
                fragment.loadProgress.setVisibility(View.GONE);
                fragment.retryArea.setVisibility(View.GONE);
                fragment.themes.addAll(themeList);
                // The whole accumulated list is cached, not just this page.
                fragment.favoriteStore.cacheList(fragment.category, fragment.themes);
                fragment.adapter.notifyDataSetChanged();
                fragment.swipeRefresh.setRefreshing(false);
                fragment.scrollListener.loading = false;
                fragment.wrapperAdapter.notifyDataSetChanged();
                // Example: with a total of 45 and pages of 30, the list grows to 30 and then 45.
                // Since 45 is not above 45, the reset is skipped here, and the scroll listener's
                // total check resets the wrapper on the next scroll.
                if ((fragment.themes.size()) > (fragment.scrollListener.total)) {
                    fragment.wrapperAdapter.reset();
                }
            } else {
                fragment.loadProgress.setVisibility(View.GONE);
                fragment.swipeRefresh.setRefreshing(false);
                fragment.scrollListener.loading = false;
                // An empty refresh keeps the current list and shows no toast.
                if (!clearExisting) {
                    fragment.wrapperAdapter.setShowFooter(false);
                    fragment.wrapperAdapter.notifyDataSetChanged();
                    Toast.makeText(fragment.getContext(), R.string.wallpaper_nomore_wallpapers, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any failure, including a null list from parseThemes, only resets the spinner, the
            // refresh indicator and the loading flag; the list stays as it was.
            e.printStackTrace();
            fragment.loadProgress.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(false);
            fragment.scrollListener.loading = false;
        }
    }
}
