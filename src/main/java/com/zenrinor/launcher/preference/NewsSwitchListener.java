/*
 * Handles the news switch: it stores the new value in LauncherPreference, logs an analytics event
 * for on or off, and when the switch is turned on asks a running launcher to bind its news
 * service.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;

class NewsSwitchListener implements Preference.OnPreferenceChangeListener {
    final LauncherPreferenceFragment fragment;

    NewsSwitchListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        LauncherPreference.getInstance().setAbcNews(Boolean.valueOf(enabled));
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        if (enabled) {
            Analytics.logEvent("launcher_setting", "abcnews", "switch_on_news");


            //bind news service
            if (launcher != null) {

                launcher.bindNewsService();
            }
        } else {
            Analytics.logEvent("launcher_setting", "abcnews", "switch_close_news");
        }
        return true;
    }
}
