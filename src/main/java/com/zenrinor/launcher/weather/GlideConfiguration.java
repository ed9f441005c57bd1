/*
 * Glide module that, when Glide applies its options, logs the memory cache and bitmap pool sizes
 * the default calculator computes and sets decoding to prefer ARGB_8888; it registers no
 * components.
 */
package com.zenrinor.launcher.weather;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    private static final String TAG = "GlideConfiguration";

    @Override
    public void applyOptions(final Context context, final GlideBuilder glideBuilder) {
        final MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        final int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        final int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        Log.d(TAG, "defaultMemoryCacheSize:" + defaultMemoryCacheSize);
        Log.d(TAG, "defaultBitmapPoolSize:" + defaultBitmapPoolSize);

        // The decode format is the only setting changed here; the two computed sizes are only
        // logged and are never passed to the builder.
        glideBuilder.setDecodeFormat(
                DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
