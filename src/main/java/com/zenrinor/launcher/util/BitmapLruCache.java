package com.zenrinor.launcher.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The LRU store behind BitmapMemoryCache. Entries are weighed by their bytes, so maxSize is a
 * byte budget.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

    final BitmapMemoryCache owner;

    BitmapLruCache(BitmapMemoryCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
