/*
 * Handles a successful recommended-themes response for ThemePageFragment. The JSON is parsed with
 * the fragment's parseThemes, and a non-empty result is cached under the current theme's pkgName,
 * replaces recommendedThemes and is bound by its count.
 */
package com.zenrinor.launcher.theme.fragment;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class DetailResponseListener implements Response.Listener {

    final ThemePageFragment fragment;

    DetailResponseListener(ThemePageFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onResponse(Object obj) {
        try {
            JSONObject response = (JSONObject) obj;
            ArrayList details = fragment.parseThemes(response);
            // An empty result leaves the previous list and cache untouched.
            if (details.size() > 0) {
                fragment.favoriteStore.cacheList(fragment.theme.pkgName, details);
                fragment.recommendedThemes.clear();
                fragment.recommendedThemes.addAll(details);
                Log.d("ThemeDetailFragment", "onResponse: size---->" + fragment.recommendedThemes.size());
                fragment.bindRecommended(details.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
