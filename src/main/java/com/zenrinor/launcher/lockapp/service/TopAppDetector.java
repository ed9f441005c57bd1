/*
 * Finds the package in the foreground and checks it against the locked-app list. getForegroundApp
 * is the entry point: it caches the ActivityManager, then on API 21 and up it uses usage stats
 * when access is granted and a process scan otherwise, and below 21 the running-task list. The
 * usage-stats and process paths return a ComponentName with an empty class name, which is enough
 * because isLocked matches by package alone. hasUsageAccess and openUsageAccessSettings are static
 * helpers for checking and requesting the usage-access grant.
 */
package com.zenrinor.launcher.lockapp.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.lockapp.whitelist.AppWhitelist;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TopAppDetector {
    private static TopAppDetector instance;
    private ActivityManager activityManager = null;

    private TopAppDetector() {

    }

    /**
     * Returns the shared TopAppDetector instance.
     */
    public static TopAppDetector getInstance() {
        if (instance == null) {
            instance = new TopAppDetector();
        }

        return instance;
    }

    /**
     * Matches on package name only, so any activity of a locked package counts; a null or empty
     * list returns false.
     */
    private boolean isAppInList(ComponentName top, ArrayList<AppInfo> appInfos) {
        if (null != appInfos && appInfos.size() > 0) {
            String topPkg = top.getPackageName();
            Iterator<AppInfo> it = appInfos.iterator();
            while (it.hasNext()) {
                String targetPkg = it.next().componentName.getPackageName();
                if (topPkg.equals(targetPkg)) {
                    return true;
                }
            }
        }

        return false;
    }

    @TargetApi(21)
    public static boolean hasUsageAccess(Context context) {
        // Reads the GET_USAGE_STATS app op for this app's own uid. Only MODE_ALLOWED counts, and
        // any exception leaves the result false.
        boolean granted = false;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);

            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

            granted = mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }

        return granted;
    }

    private ComponentName getTopActivityLegacy() {
        ComponentName ret = null;
        // Asks for just the top task; its topActivity is the foreground component.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (taskInfo != null && taskInfo.size() > 0) {
            ret = taskInfo.get(0).topActivity;
        }

        return ret;
    }

    @TargetApi(21)
    private ComponentName getTopActivity(Context context, boolean useUsageStats) {
        return useUsageStats ? getTopUsageStatsApp(context) : getTopProcessLegacy();
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    private ComponentName getTopProcessLegacy() {
        try {
            // getDeclaredField throws when the field is missing, and the outer catch turns that
            // into a null result.
            Field processState = RunningAppProcessInfo.class.getDeclaredField("processState");
            if (null == processState) {
                return null;
            }

            List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            Iterator<RunningAppProcessInfo> it = appProcesses.iterator();
            while (it.hasNext()) {
                RunningAppProcessInfo process = it.next();
                Log.d(getClass().getSimpleName(), process.pkgList[0]);

                // Only foreground processes with importanceReasonCode 0 are looked at further, and
                // the first that also passes the state check below is returned.
                if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importanceReasonCode == 0) {
                    Integer state = null;
                    try {
                        state = processState.getInt(process);
                    } catch (Exception e) {
                        // leave state null when the field can't be read
                    }

                    if (null != state && state == 2) { // state 2 is taken as the foreground process
                        return new ComponentName(process.pkgList[0], "");
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    @TargetApi(21)
    private ComponentName getTopUsageStatsApp(Context context) {
        ComponentName ret = null;

        List<UsageStats> usageStats = queryUsageStats(context);

        if (null != usageStats && 0 != usageStats.size()) {
            // Sorts with the most recent last-used time first, so entry 0 is the package used most
            // recently in the last minute; an empty result gives null.
            Collections.sort(usageStats, new UsageStatsComparator(this));
            String packageName = usageStats.get(0).getPackageName();
            ret = new ComponentName(packageName, "");
        }

        return ret;
    }

    @TargetApi(21)
    private List queryUsageStats(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        final long duration = 60 * 1000; // 60 seconds
        // Only apps used within the last minute are returned; without the usage stats service the
        // result is an empty list.
        long now = System.currentTimeMillis();

        return (usageStatsManager != null) ?
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - duration, now) :
                Collections.emptyList();
    }

    public ComponentName getForegroundApp(Context context, boolean useUsageStats) {
        // The ActivityManager is cached on the first call. The legacy task and process helpers
        // read this field, so they work only after this method has set it.
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        return Build.VERSION.SDK_INT >= 21 ? getTopActivity(context, useUsageStats) : getTopActivityLegacy();
    }

    public boolean isLocked(ComponentName top) {
        return isAppInList(top, AppWhitelist.getInstance().getSelectedApps());
    }
}
