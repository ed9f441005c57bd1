/*
 * Volley error callback for the detail fragment with an empty body, so a failed request is ignored
 * without any message or retry.
 */
package com.zenrinor.launcher.theme.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeThumbnailErrorListener implements Response.ErrorListener {
    final ThemeDetailFragment fragment;

    ThemeThumbnailErrorListener(ThemeDetailFragment themeDetailFragment) {
        this.fragment = themeDetailFragment;
    }

    public void onErrorResponse(VolleyError error) {
    }
}
