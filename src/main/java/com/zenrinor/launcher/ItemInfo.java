package com.zenrinor.launcher;

import android.content.Intent;

import com.zenrinor.launcher.compat.UserHandleCompat;

/**
 * One item of the home screen: where it sits (container, screen, cell) and what it shows.
 */
public class ItemInfo {

    public static final int NO_ID = -1;
    public static final long CONTAINER_NONE = -1;
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;
    public static final int ITEM_TYPE_CUSTOM_WIDGET = 5;

    public long id = NO_ID;
    public int itemType;
    public long container = CONTAINER_NONE;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int rank;
    public CharSequence title;
    public String customTitle;
    public UserHandleCompat user = UserHandleCompat.getDefault();
    public int[] dropPos;

    public ItemInfo() {
    }

    public ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    public void copyFrom(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        rank = info.rank;
        title = info.title;
        customTitle = info.customTitle;
        user = info.user;
    }

    /** The intent that starts this item, or null. */
    public Intent getIntent() {
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
                + " spanY=" + spanY + " title=" + title + ")";
    }
}
