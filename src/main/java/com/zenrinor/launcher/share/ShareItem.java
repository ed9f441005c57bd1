/*
 * Holds one share target as the dialog shows and launches it: the label and icon for the grid
 * cell, and the package and activity names passed to the share call.
 */
package com.zenrinor.launcher.share;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ShareItem implements Serializable {
    private CharSequence label;
    private Drawable icon;
    private String packageName;
    private String activityName;

    /**
     * Package-private, so ShareItem instances are created only inside this package.
     */
    ShareItem(CharSequence label, Drawable icon, String packageName, String activityName) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public CharSequence getLabel() {
        return label;
    }


    public String getPackageName() {
        return packageName;
    }


    public Drawable getIcon() {
        return icon;
    }


    public String getActivityName() {
        return activityName;
    }


}
