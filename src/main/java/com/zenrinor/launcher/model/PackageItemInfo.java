/*
 * Launcher item tied to a package name, carrying an icon, an enabled flag, a class name and flags,
 * with a debug string form.
 */
package com.zenrinor.launcher.model;

import android.graphics.Bitmap;

import java.util.Arrays;

public class PackageItemInfo extends com.zenrinor.launcher.ItemInfo {

    int flags = 0;
    public Bitmap icon;
    public boolean enabled;
    public String packageName;
    public String className;

    /**
     * Only the package name is set here; icon, enabled and className keep their defaults until
     * assigned.
     */
    PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // A null title prints as "null" instead of throwing.
        String title = this.title != null ? this.title.toString() : null;
        return "PackageItemInfo" + "(title=" + title + " id=" + this.id
                + " type=" + itemType + " container=" + container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
                + " spanY=" + spanY + " dropPos=" + Arrays.toString(dropPos)
                + " user=" + user + ")";
    }
}
