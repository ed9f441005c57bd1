package com.zenrinor.launcher.preference;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * A preference value change listener that updates the preference's summary
 * to reflect its new value.
 */
class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    SummaryUpdateListener(SettingsActivity activity) {
        this.activity = activity;
    }
    /**
     * Keeps the summary showing the chosen value. value must not be null, because toString is
     * called on it.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // This is -1 when the value is not among the entry values. The summary is then
            // cleared.
            int index = listPreference.findIndexOfValue(stringValue);

            // Set the summary to reflect the new value.
            preference.setSummary(
                    index >= 0
                            ? listPreference.getEntries()[index]
                            : null);

        } else {
            // For all other preferences, set the summary to the value's
            // simple string representation.
            preference.setSummary(stringValue);
        }
        // Returning true always accepts the new value.
        return true;
    }
}
