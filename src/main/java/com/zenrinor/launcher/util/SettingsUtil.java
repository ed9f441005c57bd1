package com.zenrinor.launcher.util;

import android.content.Context;

import com.zenrinor.launcher.LauncherApp;

/**
 * One-off flags (such as "agree" from the welcome page), kept as true in the launcher's
 * preferences file.
 */
public class SettingsUtil {

    public static void saveFlag(Context context, String flag) {
        context.getSharedPreferences(LauncherApp.getSharedPreferencesKey(), Context.MODE_PRIVATE)
                .edit().putBoolean(flag, true).apply();
    }
}
