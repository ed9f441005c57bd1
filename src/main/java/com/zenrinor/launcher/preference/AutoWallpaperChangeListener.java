/*
 * Reacts to the auto-wallpaper switch in DailyWallpaperFragment by storing its new state and
 * enabling or disabling the Wi-Fi-only and interval rows to match. Switching it on also resets the
 * last-change time and ticks Wi-Fi-only.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;
import android.util.Log;

import com.zenrinor.analytics.Analytics;

class AutoWallpaperChangeListener implements Preference.OnPreferenceChangeListener {

    final DailyWallpaperFragment fragment;

    AutoWallpaperChangeListener(DailyWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d("xxxx","onPreferenceChange: " + newValue);

        fragment.preference.setAutoChangeWallpaper((Boolean) newValue);
        // Wi-Fi-only is written with the switch's own value, so turning auto change off clears it
        // too.
        fragment.preference.setAutoChangeWallpaperOnlyWifi((Boolean) newValue);
        fragment.onlyWifiPref.setEnabled((Boolean) newValue);
        fragment.timePref.setEnabled((Boolean) newValue);
        if((Boolean)newValue){
            fragment.preference.setAutoChangeWallpaperLastTime(0L);

            fragment.onlyWifiPref.setChecked(true);
            Analytics.logEvent("setting","auto_change_wallpaper","open_auto_change_wallpaper");
        }
        // Returning true lets the switch keep its new state; newValue must be a Boolean for the
        // casts above.
        return true;
    }
}
