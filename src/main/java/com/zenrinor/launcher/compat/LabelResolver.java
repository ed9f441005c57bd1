/*
 * A process-wide singleton holding a PackageManager, used to read a widget provider's label and to
 * wrap its profile in a UserHandleCompat.
 */
package com.zenrinor.launcher.compat;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrinor.launcher.LauncherAppWidgetProviderInfo;

/**
 * Label and user of a widget provider.
 */
public class LabelResolver {

    private static LabelResolver instance;
    private final PackageManager packageManager;

    private LabelResolver(Context context) {
        packageManager = context.getPackageManager();
    }

    public static synchronized LabelResolver getInstance(Context context) {
        if (instance == null) {
            // The application context is preferred so the singleton does not hold an activity; the
            // first caller's context decides.
            instance = new LabelResolver(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public CharSequence getLabel(LauncherAppWidgetProviderInfo info) {
        return info.info.loadLabel(packageManager);
    }

    public UserHandleCompat getUser(LauncherAppWidgetProviderInfo info) {
        // A new wrapper is made on each call, so compare results with equals rather than ==.
        return new UserHandleCompat(info.info.getProfile());
    }
}
