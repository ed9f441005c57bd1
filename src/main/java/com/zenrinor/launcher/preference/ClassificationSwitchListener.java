/*
 * Reacts to the classification switch being toggled: it pushes the new boolean into
 * ClassifyManager and logs an analytics event that names the new state.
 */
package com.zenrinor.launcher.preference;

import android.preference.Preference;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.classify.ClassifyManager;

class ClassificationSwitchListener implements Preference.OnPreferenceChangeListener {
    final LauncherPreferenceFragment fragment;

    ClassificationSwitchListener(LauncherPreferenceFragment launcherPreferenceFragment) {
        this.fragment = launcherPreferenceFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        ClassifyManager.getInstance().setEnabled(enabled);
        Analytics.logEvent("setting", "launcher_setting", enabled ? "classification_on" : "classification_off");
        // Returning true lets the switch accept the change and keep the new checked state.
        return true;
    }
}
