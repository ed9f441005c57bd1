package com.zenrinor.launcher;

import android.content.ComponentName;

/**
 * One component in a stored app list (hidden apps, locked apps, notification apps).
 */
public class AppEntry {

    public String packageName;
    public String className;

    public AppEntry(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public AppEntry(ComponentName cn) {
        this(cn.getPackageName(), cn.getClassName());
    }

    public ComponentName getComponentName() {
        return new ComponentName(packageName, className);
    }
}
