/*
 * Builds, on first use, one Volley queue and one image loader that sends its fetches through that
 * queue and caches bitmaps in BitmapMemoryCache. Static accessors reach both through the same
 * instance, so every request the app makes shares one queue.
 */
package com.zenrinor.launcher.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zenrinor.launcher.LauncherApp;

/**
 * The app's one Volley request queue and image loader, created on first use with the
 * application context.
 */
public class VolleyHelper {
    private static VolleyHelper instance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleyHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, BitmapMemoryCache.getInstance(context));
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
        return instance;
    }

    public static RequestQueue getRequestQueue(Context context) {
        return getInstance(context).requestQueue;
    }

    /**
     * Takes its context from LauncherApp, so callers need no context, but the app instance must
     * already exist.
     */
    public static ImageLoader getImageLoader() {
        return getInstance(LauncherApp.getInstance().getContext()).imageLoader;
    }

    /** Cancels the queued and running requests carrying this tag. */
    public static void cancelAll(Object tag) {
        // Before the first getInstance there is no queue and so nothing to cancel; this call does
        // not create one.
        if (instance != null) {
            instance.requestQueue.cancelAll(tag);
        }
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Nothing here tags the request; cancelAll reaches it only if the caller set a tag on it.
        requestQueue.add(request);
    }
}
