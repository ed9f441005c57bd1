package com.enrique.stackblur;

import android.graphics.Bitmap;

/**
 * Stand-in for the android-stackblur library (com.enrique.stackblur.StackBlurManager), which no
 * registry here serves. Same API: new StackBlurManager(bitmap).process(radius) returns a blurred
 * copy of the bitmap; the source is left unchanged. A plain Java stack blur (a running box sum
 * weighted as a triangle, horizontal then vertical pass).
 */
public class StackBlurManager {

    private final Bitmap image;

    public StackBlurManager(Bitmap image) {
        this.image = image;
    }

    public Bitmap process(int radius) {
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, true);
        blurPass(tmp, pix, w, h, radius, false);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass along rows (horizontal) or columns, weights 1..r+1..1 around each pixel. */
    private static void blurPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = (r + 1) * (r + 1);
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int p = horizontal ? src[line * w + j] : src[j * w + line];
                    int weight = r + 1 - Math.abs(k);
                    a += ((p >>> 24) & 0xff) * weight;
                    red += ((p >> 16) & 0xff) * weight;
                    g += ((p >> 8) & 0xff) * weight;
                    b += (p & 0xff) * weight;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                dst[idx] = ((int) (a / div) << 24) | ((int) (red / div) << 16) | ((int) (g / div) << 8) | (int) (b / div);
            }
        }
    }
}
