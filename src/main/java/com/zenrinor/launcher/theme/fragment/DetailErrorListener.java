/*
 * When the recommended-themes request fails, hides recommendedDes and recommendedContainer so no
 * empty section stays on the page, and logs the Volley error message.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailErrorListener implements Response.ErrorListener {

    final ThemePageFragment fragment;

    DetailErrorListener(ThemePageFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.recommendedDes.setVisibility(View.GONE);
        fragment.recommendedContainer.setVisibility(View.GONE);
        Log.e("ThemeDetailFragment", "fail get themes:" + error.getMessage());
    }
}
