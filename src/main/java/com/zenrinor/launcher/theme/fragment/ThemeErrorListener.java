/*
 * Handles a failed theme-list request by hiding the fragment's loading spinner, showing its retry
 * area, stopping the pull-to-refresh indicator and logging the error message, whether or not
 * themes are already listed.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeErrorListener implements Response.ErrorListener {

    final ThemeOnlineFragment fragment;

    ThemeErrorListener(ThemeOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadProgress.setVisibility(View.GONE);
        fragment.retryArea.setVisibility(View.VISIBLE);
        fragment.refreshLayout.setRefreshing(false);
        Log.e("ThemeOnlineFragment", "fail get themes:" + error.getMessage());
    }
}
