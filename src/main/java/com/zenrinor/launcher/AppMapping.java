package com.zenrinor.launcher;

/**
 * Maps a component to its app entry in AppListManager.getComponentMap().
 */
public class AppMapping {

    public AppInfo appInfo;

    public AppMapping(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
