/*
 * Describes the shuffle-wallpaper widget to the launcher through WidgetInfo: a fixed preview
 * drawable and layout, a label, and a span of one cell by one cell that can neither shrink nor
 * grow.
 */
package com.zenrinor.launcher.swidget;

import android.appwidget.AppWidgetProviderInfo;

import com.zenrinor.launcher.R;

/**
 * Shuffle-wallpaper widget: one cell, the size of an app icon (SwitchWallPaperLayout).
 */
public class SwitchWallpaperWidget implements com.zenrinor.launcher.WidgetInfo {

    @Override
    public int getPreviewImage() {
        return R.drawable.swidget_switch_wallpaper;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.swidget_switch_wallpaper_layout;
    }

    @Override
    public int getIcon() {
        // Returns 0 rather than a resource id, so no icon resource is named for this widget.
        return 0;
    }

    @Override
    public int getSpanX() {
        return 1;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getMinSpanX() {
        return 1;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public String getLabel() {
        return "SwitchWallpaper";
    }

    @Override
    public int getResizeMode() {
        // RESIZE_NONE, together with span and minimum span both being 1, keeps the widget at
        // exactly one cell.
        return AppWidgetProviderInfo.RESIZE_NONE;
    }
}
