/*
 * Error listener that ignores a failed request: it does not touch the fragment it holds and logs
 * nothing.
 */
package com.zenrinor.launcher.theme.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyDetailErrorListener implements Response.ErrorListener {

    final ThemePageFragment detailFragment;

    EmptyDetailErrorListener(ThemePageFragment outter) {
        this.detailFragment = outter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
