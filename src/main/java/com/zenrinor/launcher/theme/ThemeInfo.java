package com.zenrinor.launcher.theme;

import android.content.res.Resources;

/**
 * What the welcome overlay needs of the current theme: where its wallpaper comes from.
 * Implemented by every theme model (BaseThemeModel).
 */
public interface ThemeInfo {
    /** Resources that hold the wallpaper drawable. */
    Resources getWallpaperPackage();

    /** Id of the wallpaper drawable in getWallpaperPackage(), 0 when the theme has none. */
    int getWallpaperResId();
}
