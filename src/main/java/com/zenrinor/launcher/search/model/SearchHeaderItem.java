/*
 * A section header result of type 0 whose title string is resolved once, at construction, through
 * the application context; the icon stays a resource id.
 */
package com.zenrinor.launcher.search.model;

import android.content.Context;

import com.zenrinor.launcher.LauncherApp;

public class SearchHeaderItem implements SearchResult {
    public String title;
    public int iconRes;

    public SearchHeaderItem(int titleId, int iconId) {
        Context c = LauncherApp.getInstance().getContext();

        this.title = c.getString(titleId);
        this.iconRes = iconId;
    }

    @Override
    public int getType() {
        return 0;
    }
}
