package com.zenrinor.launcher.theme.adapter;

import android.app.WallpaperInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One live wallpaper service of the device, with its thumbnail once loaded.
 */
class WallpaperItem {
    final ResolveInfo info;
    final WallpaperInfo wallpaperInfo;
    Drawable preview;

    WallpaperItem(ResolveInfo info, WallpaperInfo wallpaperInfo) {
        this.info = info;
        this.wallpaperInfo = wallpaperInfo;
    }

    /** Loads the service's thumbnail once; stays null when it declares none. */
    void loadPreview(View view) {
        if (preview == null && wallpaperInfo != null) {
            preview = wallpaperInfo.loadThumbnail(view.getContext().getPackageManager());
        }
    }
}
