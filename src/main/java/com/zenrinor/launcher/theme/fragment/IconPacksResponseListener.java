/*
 * Applies one page of the Volley reply to the online fragment. A non-empty page is appended to the
 * shared list, or replaces it when the request was a refresh; the full list is then cached and the
 * footer and refresh state are updated. Any exception during parsing or applying is passed to the
 * error listener.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class IconPacksResponseListener implements Response.Listener {
    final IconPackOnlineFragment fragment;
    final boolean refresh;
    IconPacksResponseListener(IconPackOnlineFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    void handleResponse(JSONObject response){
        try {
            ArrayList<IconPackBean> iconPacks = fragment.parseIconPacks(response);
            // An empty page leaves the list untouched even on refresh; it only hides the spinner
            // and the loading footer.
            if(iconPacks.size() > 0){
                if(refresh){
                    fragment.iconPacks.clear();
                }
                fragment.loadProgress.setVisibility(View.GONE);
                fragment.retryArea.setVisibility(View.GONE);
                fragment.iconPacks.addAll(iconPacks);
                // The whole accumulated list is cached, not just the new page.
                fragment.iconPackManager.cacheList(fragment.categoryKey, fragment.iconPacks);
                fragment.listAdapter.notifyDataSetChanged();
                // Resets the wrapper once the list holds more packs than the server's total.
                if(fragment.iconPacks.size() > fragment.scrollListener.total){
                    fragment.loadMoreAdapter.reset();
                }
            } else {
                fragment.loadProgress.setVisibility(View.GONE);
                fragment.loadMoreAdapter.setShowFooter(false);
            }
            fragment.swipeRefresh.setRefreshing(false);
            // Clearing the flag lets the scroll listener request the next page again; the error
            // path leaves it unchanged.
            fragment.scrollListener.loadFinished = false;
            fragment.loadMoreAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Parse and UI failures take the same route as network failures, so the user sees the
            // retry area.
            new IconPacksErrorListener(fragment).onErrorResponse(new VolleyError(e));
        }
    }

    @Override
    public void onResponse(Object response) {
        // The listener is declared with the raw Listener type, so the reply must be a JSONObject
        // or the cast throws.
        handleResponse((JSONObject)response);
    }
}
