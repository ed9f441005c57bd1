package com.zenrinor.launcher;

/**
 * A built-in widget offered in the widgets panel.
 */
public interface WidgetInfo {

    int getPreviewImage();

    int getWidgetLayout();

    int getIcon();

    int getSpanX();

    int getSpanY();

    int getMinSpanX();

    int getMinSpanY();

    String getLabel();

    int getResizeMode();
}
