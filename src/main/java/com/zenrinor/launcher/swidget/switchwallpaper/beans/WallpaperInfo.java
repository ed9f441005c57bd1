package com.zenrinor.launcher.swidget.switchwallpaper.beans;

import android.graphics.Bitmap;

/**
 * A downloaded wallpaper image held by the shuffle widget.
 */
public class WallpaperInfo {
    public Bitmap wallpaper;
}
