package com.zenrinor.launcher.base;

import android.util.Log;

import com.zenrinor.launcher.LauncherConfig;
import com.zenrinor.launcher.theme.ThemeInfo;
import com.zenrinor.launcher.util.WallpaperUtils;

import java.io.IOException;

/**
 * Runs when the guide closes with the theme's default wallpaper chosen: sets that wallpaper,
 * blurs the wallpaper picture, and only then releases the guide's bitmaps.
 */
class BlurTask implements Runnable {
    final LoadingGuideAnimation guide;

    BlurTask(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        ThemeInfo theme = (ThemeInfo) LauncherConfig.getInstance().getThemeManager().getCurrentModel();
        if (theme != null && theme.getWallpaperResId() != 0) {
            try {
                WallpaperUtils.setWallpaper(guide.launcher, theme.getWallpaperPackage(), theme.getWallpaperResId());
            } catch (IOException | RuntimeException e) {
                Log.w("BlurTask", "default wallpaper not set", e);
            }
        }
        guide.blurWallpaper();
        guide.recycleBitmaps();
    }
}
