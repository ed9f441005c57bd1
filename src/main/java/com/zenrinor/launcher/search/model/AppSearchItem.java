/*
 * Wraps an installed app's title, icon and launch intent as a search result of type 1, copying the
 * fields from AppInfo once at construction.
 */
package com.zenrinor.launcher.search.model;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenrinor.launcher.AppInfo;

public class AppSearchItem implements SearchResult {
    public Bitmap icon;
    public Intent intent;
    public String title;

    public AppSearchItem(AppInfo appInfo) {
        this.title = (String) appInfo.title;
        this.icon = appInfo.icon;
        this.intent = appInfo.getIntent();
    }

    @Override
    public int getType() {
        return 1;
    }
}
