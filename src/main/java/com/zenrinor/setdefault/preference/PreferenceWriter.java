package com.zenrinor.setdefault.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes values into the set-default preference file.
 */
public final class PreferenceWriter {
    private final SharedPreferences mPrefs;

    private PreferenceWriter(Context context) {
        mPrefs = context.getSharedPreferences(PreferenceStore.FILE, Context.MODE_PRIVATE);
    }

    public static PreferenceWriter from(Context context) {
        return new PreferenceWriter(context);
    }

    public PreferenceWriter put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
        return this;
    }
}
