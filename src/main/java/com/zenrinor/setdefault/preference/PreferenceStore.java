package com.zenrinor.setdefault.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The set-default flow's own preference file, read through named flags.
 */
public final class PreferenceStore {
    static final String FILE = "setdefault";
    private static PreferenceStore sInstance;
    private final SharedPreferences mPrefs;

    private PreferenceStore(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The store made by the last {@link #getInstance(Context)}. */
    public static PreferenceStore getInstance() {
        return sInstance;
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceStore(context.getApplicationContext());
        }
        return sInstance;
    }

    public SettingFlag flag(String key) {
        return new SettingFlag(mPrefs, key);
    }
}
