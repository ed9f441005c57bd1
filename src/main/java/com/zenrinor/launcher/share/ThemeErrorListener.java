/*
 * Reports onShareFailed when the theme metadata request fails, and does nothing without a
 * callback; it runs apart from the download poller started alongside that request.
 */
package com.zenrinor.launcher.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeErrorListener implements Response.ErrorListener {

    final ThemeShareHelper owner;

    ThemeErrorListener(ThemeShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.callback != null) {
            owner.callback.onShareFailed();
        }
    }
}
