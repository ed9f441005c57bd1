/*
 * Logs a failed icon download and does nothing else. The icon stays null, so the loader's
 * loadSuccess callback does not fire for that load.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IconErrorListener implements Response.ErrorListener {

    final FaceBookAdLoader loader;

    IconErrorListener(FaceBookAdLoader faceBookAdLoader) {

        loader = faceBookAdLoader;

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("FaceBookAdLoader", "onErrorResponse :" + volleyError);
    }
}
