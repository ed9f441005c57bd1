package com.zenrinor.launcher.base;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.zenrinor.setdefault.SetDefaultBitmapUtil;

/**
 * Decodes a drawable resource at a given size, sampling it down first so large pictures don't
 * take their full size in memory.
 */
public class BitmapLoader {

    /** The resource as a width x height bitmap; null when it can't be decoded. */
    public static Bitmap decodeScaled(Resources res, int resId, int width, int height) {
        if (res == null || resId == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = SetDefaultBitmapUtil.decodeSampledBitmapFromResource(res, resId, width, height);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
