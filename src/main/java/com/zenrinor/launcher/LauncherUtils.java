package com.zenrinor.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Package and colour helpers used by the icon pack previews.
 */
public class LauncherUtils {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        return ActivityLauncher.getPackageInfo(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return ActivityLauncher.isPackageInstalled(context, packageName);
    }

    /**
     * The average colour of the opaque pixels, sampling every step-th pixel in both directions; the
     * fallback is white when nothing is opaque.
     */
    public static int extractColor(Bitmap bitmap, int step) {
        if (step < 1) {
            step = 1;
        }
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 128) {
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                    n++;
                }
            }
        }
        if (n == 0) {
            return Color.WHITE;
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }
}
