/*
 * Builds a blurred, darkened backdrop from the launcher's wallpaper with the launcher's own screen
 * drawn over it. blurBackground first checks that this app's package is among the running
 * foreground apps and that a Launcher instance exists; if not, if capture throws, or if no
 * wallpaper bitmap comes back, it returns null. Otherwise it captures the root view at a quarter
 * of its size, gets the wallpaper bitmap with the same argument 4, draws the capture over the
 * wallpaper, blurs the result with radius 30 and darkens it with a grey multiply filter.
 */
package com.zenrinor.launcher.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.enrique.stackblur.StackBlurManager;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.List;

public final class BlurUtils {

    // Captures the launcher's root view, scaled down by the given ratio.
    private static Bitmap captureScreen(int ratio) {
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        Bitmap bitmap = null;
        // With no Launcher registered, nothing is captured and null is returned.
        if (launcher != null) {
            Window window = launcher.getWindow();
            View dView = window.getDecorView();
            View vSu = dView.getRootView();
            // Integer division; for example a 1080x1920 root view with ratio 4 gives a 270x480
            // thumbnail.
            int outHeight = vSu.getHeight() / ratio;
            int outWidth = vSu.getWidth() / ratio;
            // The drawing cache is switched on only for this read and turned off right after.
            vSu.setDrawingCacheEnabled(true);
            bitmap = ThumbnailUtils.extractThumbnail(vSu.getDrawingCache(), outWidth, outHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            vSu.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    public static Drawable blurBackground(Context context) {
        Drawable returnDrawable = null;
        boolean launcherInfront = false;
        // Every foreground process is scanned; the flag is set if any entry's package equals this
        // app's package, and the loop keeps going after a match.
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningForegroundApps(context);
        for (AndroidAppProcess process : processes) {
            if (process.getPackageName().equals(context.getPackageName())) {
                Log.d("BlurUtils", "blurBackground: --->" + process.getPackageName());
                launcherInfront = true;
            }
        }

        Bitmap wallPaper = null;
        Bitmap launcher = null;

        // Any exception from the capture or the wallpaper fetch ends the method with null.
        try {
            Launcher system = LauncherApp.getInstance().getLauncher();
            if (!launcherInfront || system == null) {
                Log.d("BlurUtils", "blurBackground: launcher is background ");
                return returnDrawable;
            }
            launcher = captureScreen(4);
            wallPaper = system.getWallpaperBitmap(4);
        } catch (Exception e) {
            e.printStackTrace();
            return returnDrawable;
        }
        if (wallPaper == null) {
            Log.d("BlurUtils", "blurBackground: wallpaper is null --->");
            return returnDrawable;
        }

        // The wallpaper bitmap is drawn into and then blurred, so getWallpaperBitmap must return a
        // mutable bitmap; Canvas(Bitmap) throws IllegalStateException otherwise.
        Canvas canvas = new Canvas(wallPaper);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(wallPaper, 0, 0, paint);

        // A missing launcher capture still yields a result: only the wallpaper is blurred.
        if (launcher != null) {
            canvas.drawBitmap(launcher, 0, 0, paint);
        }
        // StackBlurManager blurs the composited wallpaper with a radius of 30 pixels and returns
        // the blurred bitmap.
        Bitmap blurBitmap = new StackBlurManager(wallPaper).process(30);
        BitmapDrawable blurDrawable = new BitmapDrawable(context.getResources(), blurBitmap);
        blurDrawable.setAlpha(0xff);
        // The multiply filter scales each colour channel by 0x88/0xFF, about 53 percent; for
        // example a white channel value of 255 becomes 136.
        blurDrawable.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        returnDrawable = blurDrawable;
        // Detaches the canvas from the wallpaper bitmap before the drawable is returned.
        canvas.setBitmap(null);
        return returnDrawable;
    }
}
