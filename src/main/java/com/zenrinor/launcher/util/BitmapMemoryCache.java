/*
 * Keeps bitmaps in one process-wide, in-memory LRU cache keyed by URL, as the image cache for
 * Volley's ImageLoader. getInstance builds the single instance on first use from the application
 * context, and the constructor sizes the shared static cache from the device's per-app memory
 * class. getBitmap and putBitmap then read and write that cache.
 */
package com.zenrinor.launcher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache
        implements ImageLoader.ImageCache {

    private static LruCache<String, Bitmap> cache;
    private static BitmapMemoryCache instance;

    private BitmapMemoryCache(Context appContext) {
        ActivityManager am = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE));
        // The memory class is in megabytes, so this limit is one eighth of it in bytes; for
        // example, a 64 MB class gives 1024*1024*64/8 = 8388608.
        int cacheSize = 1024 * 1024 * am.getMemoryClass() / 8;
        cache = new BitmapLruCache(this, cacheSize);
    }

    public static BitmapMemoryCache getInstance(Context context) {
        if (instance == null) {
            // Passing the application context keeps the long-lived singleton from holding an
            // Activity.
            instance = new BitmapMemoryCache(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // An existing entry for the URL is kept, so a second put for the same URL does not replace
        // its bitmap.
        if (getBitmap(url) == null) {
            cache.put(url, bitmap);
        }
    }
}
