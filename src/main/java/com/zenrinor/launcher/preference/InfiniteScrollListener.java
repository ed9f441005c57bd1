/*
 * Handles toggles of the infinite-scrolling switch by storing the new boolean through
 * LauncherPreference.setAddDesktopShortcut, the same flag the fragment reads to set this switch's
 * initial state.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

class InfiniteScrollListener implements Preference.OnPreferenceChangeListener {
    final LauncherPreferenceFragment fragment;

    InfiniteScrollListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        LauncherPreference.getInstance().setAddDesktopShortcut(enabled);
        return true;
    }
}
