package com.zenrinor.launcher;

import android.view.View;

/**
 * What a drag carries from its source to the drop target.
 */
public class DragObject {

    public int x;
    public int y;
    public ItemInfo dragInfo;
    public DragSource dragSource;
    public View dragView;
    public boolean dragComplete;
    public boolean deferDragViewCleanup;
    public boolean cancelled;
}
