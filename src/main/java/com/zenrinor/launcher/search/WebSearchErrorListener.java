/*
 * Volley error callback for the web suggestion request; it only logs, so a failed request leaves
 * the typed query as the only web result.
 */
package com.zenrinor.launcher.search;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WebSearchErrorListener implements Response.ErrorListener {
    final SearchDataManager loader;

    WebSearchErrorListener(SearchDataManager loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("LoadSearchData","web search:"+error.getMessage());
    }
}
