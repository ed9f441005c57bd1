/*
 * Applies a theme-page response to its fragment. The JSON is parsed, and either the new themes are
 * merged into the shared list or, when the page is empty or malformed, only the loading indicators
 * are stopped. The refresh flag captured at request time decides whether the old list is cleared
 * first.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.zenrinor.launcher.theme.bean.ThemeBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class ThemeResponseListener implements Response.Listener {

    final ThemeOnlineFragment fragment;
    final boolean refresh;

    ThemeResponseListener(ThemeOnlineFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        try {
            Log.d("ThemeOnlineFragment", "onResponse: " + object.toString());
            ArrayList<ThemeBean> list = fragment.parseThemes(object);
            // Clearing happens only when the new page has items, so a refresh that returns nothing
            // keeps the current list on screen.
            if (list.size() > 0) {
                if (refresh) {
                    fragment.themes.clear();
                }
                fragment.loadProgress.setVisibility(View.GONE);
                fragment.retryArea.setVisibility(View.GONE);
                fragment.themes.addAll(list);
                // The whole accumulated list, not just this page, is cached under the category.
                fragment.themeManager.cacheList(fragment.category, fragment.themes);
                fragment.listAdapter.notifyDataSetChanged();
                fragment.refreshLayout.setRefreshing(false);
                // Setting canLoadMore back to false lets ThemeScrollListener request the next page
                // on a later downward scroll.
                fragment.scrollListener.canLoadMore = false;
                fragment.wrapperAdapter.notifyDataSetChanged();
                // The wrapper is reset once more themes are held than the server's total;
                // ThemeScrollListener also resets it when total is at or below the list size.
                if (fragment.themes.size() > fragment.scrollListener.total) {
                    fragment.wrapperAdapter.reset();
                }
            } else {
                fragment.loadProgress.setVisibility(View.GONE);
                fragment.refreshLayout.setRefreshing(false);
                fragment.scrollListener.canLoadMore = false;
                // An empty page hides the footer and leaves the retry area as it was.
                fragment.wrapperAdapter.setShowFooter(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.loadProgress.setVisibility(View.GONE);
            fragment.refreshLayout.setRefreshing(false);
            fragment.scrollListener.canLoadMore = false;
        }
    }
}
