package com.zenrinor.setdefault.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * Records this app's home activity as the preferred home, where the platform lets an app do so
 * (elsewhere the platform ignores it and the chooser asks the user).
 */
public final class LauncherSetter {
    private LauncherSetter() {
    }

    public static void setAsDefault(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = pm.queryIntentActivities(home, 0);
        ComponentName[] set = new ComponentName[homes.size()];
        ComponentName own = null;
        for (int i = 0; i < set.length; i++) {
            set[i] = new ComponentName(homes.get(i).activityInfo.packageName, homes.get(i).activityInfo.name);
            if (context.getPackageName().equals(set[i].getPackageName())) {
                own = set[i];
            }
        }
        if (own == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.clearPackagePreferredActivities(context.getPackageName());
        try {
            pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, set, own);
        } catch (SecurityException e) {
            // The permission is the system's: the chooser then asks the user.
            Log.w("LauncherSetter", "setAsDefault: " + e);
        }
    }
}
