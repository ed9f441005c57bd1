/*
 * Receives a failed hot-word request from Volley and prints its stack trace, leaving the manager's
 * stored words unchanged.
 */
package com.zenrinor.launcher.search;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HotWordsErrorListener implements Response.ErrorListener {
    final HotWordsManager manager;

    HotWordsErrorListener(HotWordsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        volleyerror.printStackTrace();
    }
}
