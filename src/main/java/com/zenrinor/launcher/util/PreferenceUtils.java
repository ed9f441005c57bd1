/*
 * Static accessors over SharedPreferences files, each opened in private mode by the file name the
 * caller gives. putValue writes one typed value and commits it synchronously. The getters fall
 * back to a given default or a fixed one when a key is missing. isUsRegion compares the current
 * configuration's country with the US.
 */
package com.zenrinor.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class PreferenceUtils {

    public static long getLong(Context context, String fileName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key yields 0.
        return prefs.getLong(key, 0);
    }

    public static long getLong(Context context, String fileName, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Dispatches on the boxed runtime type. Only Integer, Long, Boolean, Float and String are
     * accepted; null, Double and any other type throw IllegalArgumentException before anything is
     * written. For example, 1.5 boxes to a Double and throws, while 1.5f is stored as a float.
     */
    public static void putValue(Context context, String fileName, String key, Object val) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (val instanceof Integer) {
            editor.putInt(key, (int) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (long) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (float) val);
        } else if (val instanceof String) {
            editor.putString(key, (String) val);
        } else {
            throw new IllegalArgumentException("not support value type");
        }
        // commit writes on the calling thread and returns whether it succeeded; that result is not
        // checked.
        editor.commit();
    }

    public static boolean isUsRegion(Context context) {
        // Only the country code is compared, so en_US and es_US give true, en_GB gives false, and
        // a locale with no country gives an empty string and false.
        return Locale.US.getCountry().equals(context.getResources().getConfiguration().locale.getCountry());
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static String getString(Context context, String fileName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }
}
