package com.zenrinor.launcher.accessibility;

import android.view.View;

import com.zenrinor.launcher.ItemInfo;

/**
 * What is being dragged for an accessible drop: its kind (GridSizeDialogFragment constants), its
 * item (the span of a widget) and its view.
 */
public class TimeClickListener {
    public int dragType;
    public ItemInfo itemInfo;
    public View item;
}
