/*
 * Saves the Wi-Fi-only switch's new value through the fragment's LauncherPreference store and
 * returns true so the switch keeps it; newValue must be a Boolean.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

class WifiOnlyChangeListener implements Preference.OnPreferenceChangeListener {

    final DailyWallpaperFragment fragment;

    WifiOnlyChangeListener(DailyWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.preference.setAutoChangeWallpaperOnlyWifi((Boolean) newValue);
        return true;
    }
}
