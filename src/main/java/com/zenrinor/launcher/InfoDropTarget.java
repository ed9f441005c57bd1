/*
 * Offers an "app info" drop target for app icons: a drop opens the system settings page for the
 * app's package and leaves the item where it was.
 */
package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

/**
 * "App info": opens the system's details page of the app of an icon.
 */
public class InfoDropTarget extends ButtonDropTarget {

    public InfoDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepts only application items whose intent names a component, since the page is looked up
     * by that component's package.
     */
    public static boolean canShowInfo(Context context, ItemInfo info) {
        return info != null && info.itemType == ItemInfo.ITEM_TYPE_APPLICATION
                && info.getIntent() != null && info.getIntent().getComponent() != null;
    }

    public static void showAppInfo(ItemInfo info, Launcher launcher) {
        ComponentName cn = info.getIntent().getComponent();
        // The details page expects a "package" URI; the new-task flag lets the page start as its
        // own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", cn.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivitySafely(launcher, intent);
    }

    @Override
    public boolean accepts(ItemInfo info) {
        return canShowInfo(getContext(), info);
    }

    @Override
    public boolean onDrop(Launcher launcher, DragObject d) {
        showAppInfo(d.dragInfo, launcher);
        // False means the drag counts as not taken, so the item stays where it came from.
        return false;
    }
}
