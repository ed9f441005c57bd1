/*
 * Describes a second date-and-time widget through WidgetInfo. It differs from DataTimeWidget only
 * in its preview drawable and layout. It shares the label "DateTime", the 4 by 1 default span, the
 * 1 by 1 minimum, icon id 0 and resizing in both directions.
 */
package com.zenrinor.launcher.swidget.datetime;

import android.appwidget.AppWidgetProviderInfo;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.WidgetInfo;

public class DataTimeWidgetTwo implements WidgetInfo {
    @Override
    public int getPreviewImage() {
        return R.drawable.swidget_datetime_preview_two;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.swidget_datetime_two;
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
