/*
 * Describes the date-and-time widget to the launcher through WidgetInfo. It supplies its preview
 * drawable and its layout, icon id 0 and the label "DateTime". The widget opens at a 4 by 1 span,
 * can shrink to 1 by 1, and can be resized in both directions.
 */
package com.zenrinor.launcher.swidget;

import android.appwidget.AppWidgetProviderInfo;

import com.zenrinor.launcher.R;

public class DataTimeWidget implements com.zenrinor.launcher.WidgetInfo {

    @Override
    public int getPreviewImage() {
        return R.drawable.swidget_datetime_preview_default;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.swidget_datetime;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public int getSpanX() {
        return 4;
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
        return "DateTime";
    }

    @Override
    public int getResizeMode() {
        return AppWidgetProviderInfo.RESIZE_BOTH;
    }
}
