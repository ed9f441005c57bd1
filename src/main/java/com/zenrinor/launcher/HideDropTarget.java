package com.zenrinor.launcher;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrinor.launcher.hideapps.HideAppsHelper;

/**
 * "Hide": moves an app icon into the hidden apps.
 */
public class HideDropTarget extends ButtonDropTarget {

    public HideDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only app icons can be hidden. */
    public static boolean canHide(ItemInfo info) {
        return info instanceof ShortcutInfo && info.itemType == ItemInfo.ITEM_TYPE_APPLICATION
                && info.getIntent() != null && info.getIntent().getComponent() != null;
    }

    @Override
    public boolean accepts(ItemInfo info) {
        return canHide(info);
    }

    /** Hides the app at once, or first asks (with a "don't ask again" box) as the hide tips say. */
    @Override
    public boolean onDrop(Launcher launcher, DragObject d) {
        ShortcutInfo item = (ShortcutInfo) d.dragInfo;
        if (HideAppsHelper.shouldRemindHideAppTips(launcher)) {
            HideAppsHelper.showHideTipsDialog(launcher, d.dragSource, item);
            return false;
        }
        HideAppsHelper.removeFromOpenFolder(item);
        HideAppsHelper.hideAppFromWorkspace(launcher, item);
        return true;
    }
}
