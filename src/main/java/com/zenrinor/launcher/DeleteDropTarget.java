package com.zenrinor.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * "Remove": takes an item off the home screen (the app stays installed).
 */
public class DeleteDropTarget extends TextView implements DropTarget, DragController.ItemDropTarget {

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
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptsDrop() {
        return true;
    }

    @Override
    public void onDragEnded() {
    }

    @Override
    public void setInsets(Rect insets) {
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
