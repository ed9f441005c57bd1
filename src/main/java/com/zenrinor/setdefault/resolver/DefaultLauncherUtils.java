package com.zenrinor.setdefault.resolver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Which app answers the home key now, and the intents of the screens that choose it.
 */
public final class DefaultLauncherUtils {
    private DefaultLauncherUtils() {
    }

    /** The activity the home intent resolves to: an app, or the system's chooser when none is preferred. */
    public static class DefaultLauncher {
        private final String mOwnPackage;
        private final ComponentName mComponent;

        DefaultLauncher(String ownPackage, ComponentName component) {
            mOwnPackage = ownPackage;
            mComponent = component;
        }

        public boolean isCurrentLauncher() {
            return mComponent != null && mOwnPackage.equals(mComponent.getPackageName());
        }

        /** Another app is the default home (not this one, and not the system's chooser). */
        public boolean isAnotherLauncher() {
            return mComponent != null && !isCurrentLauncher() && !"android".equals(mComponent.getPackageName());
        }

        public String getPackageName() {
            return mComponent == null ? "" : mComponent.getPackageName();
        }

        public ComponentName getComponentName() {
            return mComponent;
        }
    }

    private static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    public static DefaultLauncher getDefaultLauncher(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        ComponentName component = null;
        if (info != null && info.activityInfo != null) {
            ActivityInfo activity = info.activityInfo;
            component = new ComponentName(activity.packageName, activity.name);
        }
        return new DefaultLauncher(context.getPackageName(), component);
    }

    public static Intent getHomeIntent(Activity activity) {
        return homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** True when a home activity has been chosen before, so the chooser lists it first. */
    public static boolean isLastChosenActivity(Context context) {
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> activities = new ArrayList<>();
        context.getPackageManager().getPreferredActivities(filters, activities, null);
        for (IntentFilter filter : filters) {
            if (filter.hasCategory(Intent.CATEGORY_HOME)) {
                return true;
            }
        }
        return false;
    }

    public static Intent getHuaweiResolverIntent(Activity activity) {
        return new Intent().setClassName("com.android.settings",
                "com.android.settings.Settings$PreferredSettingsActivity");
    }

    public static Intent getLollipopResolverIntent() {
        return new Intent().setClassName("com.android.settings",
                "com.android.settings.Settings$HomeSettingsActivity");
    }
}
