/*
 * Logs a failed cover download and does nothing else. The cover stays null, so the loader's
 * loadSuccess callback does not fire for that load.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CoverErrorListener implements Response.ErrorListener {
    final FaceBookAdLoader loader;

    CoverErrorListener(FaceBookAdLoader faceBookAdLoader) {

        loader = faceBookAdLoader;

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("FaceBookAdLoader", "onErrorResponse :" + volleyError);
    }
}
