/*
 * Volley error callback tied to a WallpaperDetailFragment; an error response arrives and no action
 * is taken.
 */
package com.zenrinor.launcher.theme.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
    final WallpaperDetailFragment task;

    ErrorListener(WallpaperDetailFragment task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
