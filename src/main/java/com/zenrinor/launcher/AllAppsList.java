package com.zenrinor.launcher;

import android.content.ComponentName;

import java.util.ArrayList;

/**
 * The launchable activities found on the device, sorted by title.
 */
public class AllAppsList {

    public ArrayList<AppInfo> data = new ArrayList<>();

    public AppInfo findAppInfo(ComponentName componentName) {
        for (AppInfo info : data) {
            if (info.componentName.equals(componentName)) {
                return info;
            }
        }
        return null;
    }
}
