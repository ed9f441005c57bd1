/*
 * On a tap, asks the system to preview the live wallpaper service behind the item, using the
 * adapter's context to start the activity. Devices without that preview screen get the general
 * live wallpaper chooser instead.
 */
package com.zenrinor.launcher.theme.adapter;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

/**
 * Opens the system's live wallpaper preview for the tapped service, or the system chooser when
 * that screen is missing.
 */
class LiveWallpaperClickListener implements View.OnClickListener {
    final WallpaperAdapter adapter;
    final WallpaperItem item;

    LiveWallpaperClickListener(WallpaperAdapter adapter, WallpaperItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component is the resolved service's package and class name, which the preview screen
        // needs to pick this one wallpaper.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(item.info.serviceInfo.packageName, item.info.serviceInfo.name));
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            adapter.context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
