/*
 * Records a widget placed on the workspace: its app widget id and its provider component. Both
 * constructors set the widget item type.
 */
package com.zenrinor.launcher;

import android.content.ComponentName;

/**
 * A widget placed on the workspace.
 */
public class WidgetItemInfo extends ItemInfo {

    public int appWidgetId = -1;
    public ComponentName providerName;

    public WidgetItemInfo() {
        itemType = ITEM_TYPE_APPWIDGET;
    }

    public WidgetItemInfo(int appWidgetId, ComponentName providerName) {
        this();
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }
}
