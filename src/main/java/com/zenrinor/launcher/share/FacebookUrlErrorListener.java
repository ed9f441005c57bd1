/*
 * Turns any Volley error from the short-link request into owner.onCancel(), so a network or server
 * failure takes the same path as a response without an id.
 */
package com.zenrinor.launcher.share;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FacebookUrlErrorListener implements Response.ErrorListener {
    final ShareCallback2 owner;

    FacebookUrlErrorListener(ShareCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("XXXX", "onErrorResponse: " + error.getMessage());
        owner.onCancel();
    }
}
