/*
 * Handles a failed category request, or a response `ThemeListResponseListener2` could not parse:
 * it hides the spinner, shows the retry area, stops the refresh animation and logs the error
 * message.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeErrorListener2 implements Response.ErrorListener {

    final CategoryListFragment owner;

    ThemeErrorListener2(CategoryListFragment categoryListFragment) {
        owner = categoryListFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.owner.loadProgress.setVisibility(View.GONE);
        this.owner.retryArea.setVisibility(View.VISIBLE);
        this.owner.refreshLayout.setRefreshing(false);
        Log.e("ThemeOnlineFragment", "fail get themes:" + error.getMessage());
    }
}
