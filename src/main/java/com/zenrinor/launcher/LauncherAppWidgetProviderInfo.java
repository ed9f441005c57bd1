package com.zenrinor.launcher;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget provider as the widgets list shows it.
 */
public class LauncherAppWidgetProviderInfo {

    public final AppWidgetProviderInfo info;

    public LauncherAppWidgetProviderInfo(AppWidgetProviderInfo info) {
        this.info = info;
    }
}
