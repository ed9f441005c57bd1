/*
 * On a failed theme-list request, hides the spinner and the refresh indicator and shows the retry
 * area, whose button calls loadThemes again.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeListErrorListener implements Response.ErrorListener {

    final ThemeCategoryFragment fragment;

    ThemeListErrorListener(ThemeCategoryFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadProgress.setVisibility(View.GONE);
        fragment.retryArea.setVisibility(View.VISIBLE);
        fragment.swipeRefresh.setRefreshing(false);
        Log.e("ThemeCategoryList", "fail get themes:" + error.getMessage());
    }
}
