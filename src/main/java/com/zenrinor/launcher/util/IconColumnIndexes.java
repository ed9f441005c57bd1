/*
 * Resolves the icon columns of a shortcut cursor once, then loads each row's icon bitmap through
 * ActivityLauncher. The constructor throws IllegalArgumentException if any of the four columns is
 * missing, so cursors passed later to loadIcon must have the same column layout.
 */
package com.zenrinor.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.ShortcutInfo;

public class IconColumnIndexes {
    public final int iconColumn;
    public final int typeColumn;
    public final int packageColumn;
    public final int resourceColumn;
    
    public IconColumnIndexes(Cursor cursor) {
        this.typeColumn = cursor.getColumnIndexOrThrow("iconType");
        this.iconColumn = cursor.getColumnIndexOrThrow("icon");
        this.packageColumn = cursor.getColumnIndexOrThrow("iconPackage");
        this.resourceColumn = cursor.getColumnIndexOrThrow("iconResource");
    }
    
    /**
     * For type 0 the named package resource is tried first; if both names are empty or the
     * resource gives no bitmap, the blob in the icon column is used. Type 1 uses only the blob and
     * sets customIcon when one loads. Any other type gives null.
     */
    public Bitmap loadIcon(Cursor cursor, ShortcutInfo shortcutInfo, Context context) {
        Bitmap bitmap;
        switch (cursor.getInt(this.typeColumn)) {
            case 0: 
                String packageName = cursor.getString(this.packageColumn);
                String resourceName = cursor.getString(this.resourceColumn);
                if ((!TextUtils.isEmpty(packageName)) || (!TextUtils.isEmpty(resourceName))) {
                    // The resource reference is stored on the shortcut even if loading that
                    // resource fails.
                    shortcutInfo.iconResource = new Intent.ShortcutIconResource();
                    shortcutInfo.iconResource.packageName = packageName;
                    shortcutInfo.iconResource.resourceName = resourceName;
                    bitmap = ActivityLauncher.loadIconFromResource(packageName, resourceName, context);
                } else {
                    bitmap = null;
                }
                if (bitmap == null) {
                    bitmap = ActivityLauncher.loadIconFromCursor(cursor, this.iconColumn, context);
                }
                break;
            case 1: 
                bitmap = ActivityLauncher.loadIconFromCursor(cursor, this.iconColumn, context);
                shortcutInfo.customIcon = (bitmap != null);
                return bitmap;
            default: 
                bitmap = null;
        }
        return bitmap;
    }
}
