/*
 * Stores three on/off switches in a private preferences file, through one instance that is created
 * on first use. A key that was never written reads as true, so all three start on. Only the
 * tools-bar setter does more than store: it also shows or removes the tools notification.
 */
package com.zenrinor.launcher.notification.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's push notification switches: the tools bar, the evening weather forecast and the
 * memory-clean reminder. All start on. Turning the tools bar on or off shows or removes it at
 * once.
 */
public class PushSettings {
    private static final String PREFS = "push_settings";
    private static final String KEY_TOOLS_BAR = "pref_notification_tools";
    private static final String KEY_WEATHER = "pref_notification_weather";
    private static final String KEY_MEMORY_CLEAN = "pref_notification_memory_clean";

    private static PushSettings instance;
    private final SharedPreferences prefs;

    private PushSettings(Context context) {
        // Keeps the application context, so the long-lived instance holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static PushSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PushSettings(context);
        }
        return instance;
    }

    public boolean isToolsBarEnabled() {
        return prefs.getBoolean(KEY_TOOLS_BAR, true);
    }

    public boolean isWeatherEnabled() {
        return prefs.getBoolean(KEY_WEATHER, true);
    }

    public boolean isMemoryCleanEnabled() {
        return prefs.getBoolean(KEY_MEMORY_CLEAN, true);
    }

    public void setToolsBarEnabled(Context context, boolean enabled) {
        // apply writes to disk later, but the stored value changes at once, so isToolsBarEnabled
        // already returns the new value.
        prefs.edit().putBoolean(KEY_TOOLS_BAR, enabled).apply();
        if (enabled) {
            NotificationUtils.showTools(context);
        } else {
            NotificationUtils.hideTools(context);
        }
    }

    public void setWeatherEnabled(Context context, boolean enabled) {
        prefs.edit().putBoolean(KEY_WEATHER, enabled).apply();
    }

    public void setMemoryCleanEnabled(Context context, boolean enabled) {
        prefs.edit().putBoolean(KEY_MEMORY_CLEAN, enabled).apply();
    }

    public void resetSettings(Context context) {
        setWeatherEnabled(context, true);
        setMemoryCleanEnabled(context, true);
        // Set last, so a reset ends with the tools bar shown again.
        setToolsBarEnabled(context, true);
    }
}
