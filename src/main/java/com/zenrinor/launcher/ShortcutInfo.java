/*
 * Holds what an icon needs to launch and draw: its intent, package, icon-source fields and a
 * bitmap that may be filled in later. One constructor starts a blank shortcut, one copies another
 * ShortcutInfo, and one builds an application entry from an AppInfo. getIcon fills the bitmap from
 * the icon cache the first time it is needed and keeps it after that.
 */
package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An icon on the workspace, the hotseat or in a folder: an app or an installed shortcut.
 */
public class ShortcutInfo extends ItemInfo {

    public Intent intent;
    public String packageName;
    public Intent.ShortcutIconResource iconResource;
    public boolean customIcon;
    public int status;
    private Bitmap icon;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(Context context, ShortcutInfo info) {
        super(info);
        // The intent is copied, so changing the copy's intent leaves the original alone; the icon
        // bitmap and iconResource stay shared references.
        intent = info.intent == null ? null : new Intent(info.intent);
        packageName = info.packageName;
        iconResource = info.iconResource;
        customIcon = info.customIcon;
        status = info.status;
        icon = info.icon;
    }

    public ShortcutInfo(AppInfo app) {
        super(app);
        // The item type is set to application after the ItemInfo copy.
        itemType = ITEM_TYPE_APPLICATION;
        intent = new Intent(app.intent);
        packageName = app.packageName;
        icon = app.iconBitmap;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ComponentName getTargetComponent() {
        return intent == null ? null : intent.getComponent();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /** The icon; loaded from the cache when none was set. */
    public Bitmap getIcon(IconCache iconCache) {
        // Once a bitmap is loaded it stays until setIcon replaces it. A null cache, or a cache
        // that returns null, leaves the icon null, so the next call tries again.
        if (icon == null && iconCache != null) {
            icon = iconCache.getIcon(intent);
        }
        return icon;
    }
}
