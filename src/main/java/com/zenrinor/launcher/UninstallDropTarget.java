/*
 * A drop target plus static helpers that decide whether an item may be uninstalled and open the
 * system uninstall screen for it. accepts gates a drop through canUninstall, while onDrop goes
 * straight to startUninstall, which only needs the component of the item's intent.
 */
package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * "Uninstall": asks the system to uninstall the app of an icon.
 */
public class UninstallDropTarget extends ButtonDropTarget {

    public UninstallDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null when there is no info, no intent, or an intent without an explicit component.
     */
    private static ComponentName component(ItemInfo info) {
        Intent intent = info == null ? null : info.getIntent();
        return intent == null ? null : intent.getComponent();
    }

    /** Apps that the user installed (not system apps) can be uninstalled. */
    public static boolean canUninstall(Context context, ItemInfo info) {
        ComponentName cn = component(info);
        // Only application items qualify; a shortcut item is refused even when its intent names a
        // component.
        if (cn == null || info.itemType != ItemInfo.ITEM_TYPE_APPLICATION) {
            return false;
        }
        try {
            // A failed lookup, such as a package that is no longer installed, ends in the catch
            // and counts as not uninstallable.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(cn.getPackageName(), 0);
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void startUninstall(Launcher launcher, ItemInfo info) {
        ComponentName cn = component(info);
        if (cn == null) {
            return;
        }
        // The data is a "package:" URI naming the app. FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps
        // the uninstall screen out of the recent-apps list.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", cn.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        ActivityLauncher.startActivitySafely(launcher, intent);
    }

    @Override
    public boolean accepts(ItemInfo info) {
        return canUninstall(getContext(), info);
    }

    /** The system asks the user; the icon stays until the app is gone. */
    @Override
    public boolean onDrop(Launcher launcher, DragObject d) {
        // No system-app check is made here; accepts has already filtered the item.
        startUninstall(launcher, d.dragInfo);
        return false;
    }
}
