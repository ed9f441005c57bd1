/*
 * Logs an analytics event each time the interval row is tapped; returning true marks the click as
 * handled.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

import com.zenrinor.analytics.Analytics;

class TimeClickListener implements Preference.OnPreferenceClickListener {

    final DailyWallpaperFragment fragment;
    TimeClickListener(DailyWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Analytics.logEvent("auto_change_wallpaper","auto_change_wallpaper_time");
        return true;
    }
}
