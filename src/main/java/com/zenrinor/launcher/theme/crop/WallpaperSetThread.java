/*
 * Applies the cropped bitmap as wallpaper off the UI thread, using the activity's cropMode at the
 * time it runs. After 1500 ms it posts 1001 to show success, and 800 ms later it posts 1002 to
 * return home. If the activity is already collected when the thread starts, nothing happens.
 */
package com.zenrinor.launcher.theme.crop;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.zenrinor.launcher.util.WallpaperUtils;

import java.lang.ref.WeakReference;

class WallpaperSetThread extends Thread {
    private Bitmap bitmap = null;
    private WeakReference<CropActivity> activityRef = null;

    public WallpaperSetThread(CropActivity activity, Bitmap bitmap) {
        activityRef = new WeakReference<>(activity);
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        CropActivity activity = activityRef.get();
        if (activity != null) {
            WallpaperUtils.setWallpaper(activity, bitmap, activity.cropMode);
            SystemClock.sleep(1500);
            activity.handler.sendEmptyMessage(1001);
            SystemClock.sleep(800);
            activity.handler.sendEmptyMessage(1002);
        }
    }
}
