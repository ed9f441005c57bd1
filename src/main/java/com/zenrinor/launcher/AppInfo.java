/*
 * Holds one launchable activity: its component, the launch intent built from it, a lowercased
 * title for ordering and the icon bitmap.
 */
package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A launchable activity of an installed app, as listed in all apps.
 */
public class AppInfo extends ItemInfo {

    public ComponentName componentName;
    public String packageName;
    public Intent intent;
    public Bitmap icon;
    public Bitmap iconBitmap;
    public String sortTitle;

    public AppInfo() {
        // Every instance, from either constructor, is typed as an application item.
        itemType = ITEM_TYPE_APPLICATION;
    }

    public AppInfo(ComponentName componentName, CharSequence title, Bitmap icon) {
        this();
        this.componentName = componentName;
        this.packageName = componentName.getPackageName();
        this.title = title;
        // Lowercased so ordering by title ignores case; a null title gives "".
        this.sortTitle = title == null ? "" : title.toString().toLowerCase();
        this.icon = icon;
        // Both icon fields point to the same bitmap.
        this.iconBitmap = icon;
        this.intent = makeLaunchIntent(componentName);
    }

    public static Intent makeLaunchIntent(ComponentName componentName) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
