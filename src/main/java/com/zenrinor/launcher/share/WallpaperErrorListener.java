/*
 * Reports onShareFailed when the wallpaper metadata request fails, or does nothing if no callback
 * is set; no download has been enqueued yet on this path.
 */
package com.zenrinor.launcher.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WallpaperErrorListener implements Response.ErrorListener {

    final ThemeShareHelper owner;

    WallpaperErrorListener(ThemeShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.callback != null) {
            owner.callback.onShareFailed();
        }
    }
}
