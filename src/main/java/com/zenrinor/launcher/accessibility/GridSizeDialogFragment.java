package com.zenrinor.launcher.accessibility;

/**
 * Kinds of dragged item for TimeClickListener.dragType; 0 is an app or shortcut icon.
 */
public class GridSizeDialogFragment {
    public static final int FOLDER = 1;
    public static final int WIDGET = 2;
}
