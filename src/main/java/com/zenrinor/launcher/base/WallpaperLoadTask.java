package com.zenrinor.launcher.base;

import android.app.WallpaperManager;

/**
 * Reads the system wallpaper once in the background, so the first wallpaper change the guide
 * makes does not stall the animations; then marks the guide loaded.
 */
class WallpaperLoadTask implements Runnable {
    final LoadingGuideAnimation guide;

    WallpaperLoadTask(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        try {
            WallpaperManager.getInstance(guide.launcher).getDrawable();
        } catch (RuntimeException e) {
            // no readable wallpaper: the guide shows what the launcher has
        }
        guide.loaded = true;
    }
}
