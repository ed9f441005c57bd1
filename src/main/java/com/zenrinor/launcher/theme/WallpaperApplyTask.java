/*
 * Runs on the thread started by reloadWallpaperAsync and sets the wallpaper from the current
 * theme's resources.
 */
package com.zenrinor.launcher.theme;

import android.util.Log;

import com.zenrinor.launcher.util.WallpaperUtils;

class WallpaperApplyTask implements Runnable {

    final ThemeManager manager;

    WallpaperApplyTask(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The theme is read when the task runs; an id of 0 skips the wallpaper, and failures are
        // only logged.
        int id = manager.currentTheme.getWallpaperId();
        if (id != 0) {
            try {
                WallpaperUtils.setWallpaper(manager.launcher, manager.currentTheme.getResources(), id);
            } catch (Exception e) {
                Log.w(ThemeManager.TAG, "fail when change wallpaper");
            }
        }
    }
}
