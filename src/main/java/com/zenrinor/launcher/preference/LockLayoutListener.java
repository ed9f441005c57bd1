/*
 * Accepts every change to the lock-layout switch and does nothing else; the fragment reads the
 * switch in onPause and writes the new value to LauncherPreference then.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

class LockLayoutListener implements Preference.OnPreferenceChangeListener {
    final LauncherPreferenceFragment fragment;

    LockLayoutListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override// android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return true;
    }
}
