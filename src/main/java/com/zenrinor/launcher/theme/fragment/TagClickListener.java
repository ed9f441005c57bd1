/*
 * Opens the wallpaper category list for one tag when its button is tapped. The tag string goes
 * into both the "categories" and "id" extras, a tag event is sent to analytics, and the activity
 * is started through ActivityLauncher.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.WallpaperCategoriesListActivity;

class TagClickListener implements View.OnClickListener {
    final String tag;
    final WallpaperDetailFragment fragment;

    TagClickListener(WallpaperDetailFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onClick(View tagView) {
        Intent newAppIntent = new Intent(fragment.getContext(), WallpaperCategoriesListActivity.class);
        newAppIntent.putExtra("categories", tag);
        newAppIntent.putExtra("id", tag);
        Analytics.sendEvent("theme_store", "tag", tag);
        ActivityLauncher.startActivitySafely(fragment.getContext(), newAppIntent);
    }
}
