/*
 * Handles a failed icon pack request by stopping both spinners and showing the retry area.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IconPacksErrorListener implements Response.ErrorListener {
    final IconPackOnlineFragment fragment;
    IconPacksErrorListener(IconPackOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The response listener also calls this path for replies it cannot parse.
        fragment.loadProgress.setVisibility(View.GONE);
        fragment.retryArea.setVisibility(View.VISIBLE);
        fragment.swipeRefresh.setRefreshing(false);
        Log.e("ThemeOnlineFragment", "fail get iconPacks:" + error.getMessage());
    }
}
