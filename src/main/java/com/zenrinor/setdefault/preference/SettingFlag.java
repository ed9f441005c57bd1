package com.zenrinor.setdefault.preference;

import android.content.SharedPreferences;

/**
 * A flag of the set-default preference file: set when its value is "true".
 */
public final class SettingFlag {
    private final SharedPreferences mPrefs;
    private final String mKey;
    private boolean mSet;

    SettingFlag(SharedPreferences prefs, String key) {
        mPrefs = prefs;
        mKey = key;
        refresh();
    }

    /** Reads the flag again from the file. */
    public void refresh() {
        mSet = Boolean.parseBoolean(mPrefs.getString(mKey, null));
    }

    public boolean isSet() {
        return mSet;
    }
}
