/*
 * Called when a wallpaper display option is selected: it fetches the current wallpaper bitmap and
 * blurs it with the selected progress value, and does nothing if no bitmap is available.
 */
package com.zenrinor.launcher.preference;

import android.graphics.Bitmap;

import com.zenrinor.launcher.util.WallpaperUtils;

class WallpaperBlurCallback implements SelectionCallback {
    final LauncherPreferenceFragment fragment;

    WallpaperBlurCallback(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override
    public void onSelected(int blurProgress) {
        Bitmap bitmap = WallpaperUtils.getWallpaperBitmap(this.fragment.getActivity());
        if (bitmap != null) {
            WallpaperUtils.blurWallpaper(this.fragment.getActivity(), bitmap, blurProgress);
        }
    }
}
