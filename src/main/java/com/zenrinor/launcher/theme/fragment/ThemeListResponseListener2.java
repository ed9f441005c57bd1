/*
 * Handles a successful category response. It parses the JSON through the owning fragment, then
 * stops the spinner and the refresh animation.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrinor.launcher.theme.bean.ThemeCategoryBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeListResponseListener2 implements Response.Listener {

    final boolean refresh;
    final CategoryListFragment owner;

    @Override
    public void onResponse(Object jsonObject) {
        handleResponse((JSONObject) jsonObject);
    }

    ThemeListResponseListener2(CategoryListFragment categoryListFragment, boolean refresh) {
        owner = categoryListFragment;
        this.refresh = refresh;
    }

    public void handleResponse(JSONObject response) {
        try {
            ArrayList<ThemeCategoryBean> result = this.owner.parseThemes(response);
            this.owner.loadProgress.setVisibility(View.GONE);
            this.owner.refreshLayout.setRefreshing(false);
            // An empty page leaves the list, the retry area and the adapters untouched. Even on
            // refresh, the old items stay.
            if (result.size() > 0) {
                if (this.refresh) {
                    this.owner.themes.clear();
                }
                this.owner.retryArea.setVisibility(View.GONE);
                this.owner.themes.addAll(result);
                this.owner.listAdapter.notifyDataSetChanged();
                this.owner.wrapperAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapping the JSONException in a VolleyError gives a malformed response the same
            // retry UI as a network failure.
            new ThemeErrorListener2(this.owner).onErrorResponse(new VolleyError(e));
        }
    }
}
