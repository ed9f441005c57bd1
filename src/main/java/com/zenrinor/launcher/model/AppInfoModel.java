package com.zenrinor.launcher.model;

import android.content.ComponentName;

/**
 * One recently launched app as the search page stores it (as JSON): its component and when it
 * was started.
 */
public class AppInfoModel {
    public ComponentName componentName;
    public long lastTime;
}
