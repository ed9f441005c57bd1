package com.zenrinor.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * "Remove": takes an item off the home screen (the app stays installed).
 */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Items on the pages and the hotseat (icons, folders, widgets) can be removed from there. */
    public static boolean canDelete(ItemInfo info) {
        return info != null && info.container < ItemInfo.CONTAINER_NONE;
    }

    /** Removes the item and its view; false when it cannot be removed. */
    public static boolean deleteItem(Launcher launcher, ItemInfo info, View view) {
        if (!canDelete(info)) {
            return false;
        }
        launcher.getModel().deleteItem(info);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return true;
    }

    @Override
    public boolean accepts(ItemInfo info) {
        return canDelete(info);
    }

    @Override
    public boolean onDrop(Launcher launcher, DragObject d) {
        return deleteItem(launcher, d.dragInfo, d.dragView);
    }
}
