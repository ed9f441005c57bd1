/*
 * Volley error callback for the theme list fragment with an empty body, so a failed request is
 * ignored silently.
 */
package com.zenrinor.launcher.theme.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThumbnailErrorListener implements Response.ErrorListener {
    final ThemeListFragment fragment;

    ThumbnailErrorListener(ThemeListFragment themeListFragment) {
        this.fragment = themeListFragment;
    }

    public void onErrorResponse(VolleyError error) {
    }
}
