package com.zenrinor.launcher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame of a widget on the workspace; its tag is the WidgetItemInfo, its first child the
 * widget's own view.
 */
public class LauncherWidgetView extends FrameLayout {

    public LauncherWidgetView(Context context) {
        super(context);
    }

    public LauncherWidgetView(Context context, View widget, WidgetItemInfo info) {
        super(context);
        addView(widget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setTag(info);
    }

    public WidgetItemInfo getWidgetInfo() {
        return (WidgetItemInfo) getTag();
    }
}
