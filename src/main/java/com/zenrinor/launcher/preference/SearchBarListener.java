package com.zenrinor.launcher.preference;

import android.preference.Preference;

/**
 * Accepts every change without storing it. LauncherPreferenceFragment.onPause saves the search bar
 * state and reloads the launcher.
 */
class SearchBarListener implements Preference.OnPreferenceChangeListener {
    final LauncherPreferenceFragment fragment;

    SearchBarListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override// android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return true;
    }
}
