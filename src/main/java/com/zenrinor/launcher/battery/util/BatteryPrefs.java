package com.zenrinor.launcher.battery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

/**
 * Settings of the charging screen. They live in the default preferences, the store that the
 * battery settings screen writes its switch to.
 */
public class BatteryPrefs {
    public static final String KEY_BATTERY_LOCK = "settings_battery_lock_key";

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** The battery-lock switch; on unless the user turned it off. */
    public static boolean isBatteryLockEnabled(Context context) {
        return getBoolean(context, KEY_BATTERY_LOCK, true);
    }

    public static boolean isBatteryScreenEnabled(Context context) {
        return isBatteryLockEnabled(context);
    }

    /** The screen is not put over a call that is ringing or going on. */
    public static boolean canShowBatteryScreen(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getMode() == AudioManager.MODE_NORMAL;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
