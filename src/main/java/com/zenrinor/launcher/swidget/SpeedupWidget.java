/*
 * Describes a built-in widget of one cell: its preview image, layout and label, a default and
 * minimum span of 1 by 1, and no resizing.
 */
package com.zenrinor.launcher.swidget;

import android.appwidget.AppWidgetProviderInfo;

import com.zenrinor.launcher.R;

/**
 * Memory speed-up widget: one cell, the size of an app icon (SpeedUpLayout).
 */
public class SpeedupWidget implements com.zenrinor.launcher.WidgetInfo {

    @Override
    public int getPreviewImage() {
        return R.drawable.swidget_speedup_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.swidget_speedup;
    }

    @Override
    public int getIcon() {
        // Returns no icon resource; only the preview image is given.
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
        return "Speedup";
    }

    @Override
    public int getResizeMode() {
        // No resizing together with equal default and minimum spans keeps the widget at one cell.
        return AppWidgetProviderInfo.RESIZE_NONE;
    }
}
