/*
 * Copies the new checked state of the desktop-shortcut switch into LauncherPreference through
 * setAddDesktopShortcutDone whenever the user toggles it.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

class DesktopShortcutListener implements Preference.OnPreferenceChangeListener {
    final LauncherPreferenceFragment fragment;

    DesktopShortcutListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        LauncherPreference.getInstance().setAddDesktopShortcutDone(enabled);
        // Returning true lets the switch keep its new state.
        return true;
    }
}
