/*
 * Reports RAM use and kills the background processes of other packages. CleanMemory fills a
 * package list from the running processes, kills each package's background processes and then
 * empties the list. getRunMemoryPercent computes used memory in MB as the total read once from
 * /proc/meminfo, minus the free memory the ActivityManager reports. getCleanedPercent turns a
 * usage percent and a released amount into the percent shown after cleaning.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenrinor.launcher.notification.push.NotificationUtils;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemoryManager {
    private ArrayList<String> mCurrentRunPackage;
    private ActivityManager mActivityManager;
    private Context mContext;
    private long mTotalMemory = 0;

    private static final String TAG = "MemoryManager";
    private static final String TOTAL_MEMORY_PATH = "/proc/meminfo";

    public MemoryManager(Context context) {
        mCurrentRunPackage = new ArrayList<String>();
        mContext = context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void getRunningAppPackageName() {
        List<ActivityManager.RunningAppProcessInfo> apps = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : apps) {
            // A process can host several packages, so every name in pkgList is added. Duplicates
            // are possible.
            for (String s : rapi.pkgList) {
                mCurrentRunPackage.add(s);
            }
        }
    }

    private void getRunningAppPkgName() {
        // From API 21 on, the AndroidProcesses library lists the processes instead of
        // getRunningAppProcesses.
        if (Build.VERSION.SDK_INT >= 21) {
            getRunningPackageAboveLolipop();
        } else {
            getRunningAppPackageName();

        }
    }

    private void getRunningPackageAboveLolipop() {
        List<AndroidAppProcess> apps = AndroidProcesses.getRunningAppProcesses();
        for (AndroidAppProcess app : apps) {
            mCurrentRunPackage.add(app.getPackageName());

        }
    }

    public void CleanMemory() {
        getRunningAppPkgName();
        for (String navPkgName : mCurrentRunPackage) {
            try {
                // Packages whose names contain com.zenrinor. are spared. An exception for one
                // package is printed and the loop continues.
                if (!navPkgName.contains("com.zenrinor.")) {
                    mActivityManager.killBackgroundProcesses(navPkgName);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        mCurrentRunPackage.clear();
    }

    public long getCurrentRunMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        if (mTotalMemory == 0) {
            getTotalMemory();
        }
        // The total is in MB and availMem is in bytes, so availMem is divided by 1024*1024. For
        // example, 2000 MB total with 800 MB free returns 1200.
        return mTotalMemory - mi.availMem / (1024 * 1024);
    }

    public int getRunMemoryPercent() {
        long currentRunMemory = getCurrentRunMemory();
        // The division is integer division: 1200 of 2000 MB gives 60. That value goes to
        // showSpeedupIfNeeded before it is returned.
        int percent = Math.round((currentRunMemory * 100) / mTotalMemory);
        NotificationUtils.showSpeedupIfNeeded(mContext, percent);
        return percent;
    }

    public long getTotalMemory() {

        String memInfo = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(TOTAL_MEMORY_PATH), 1024);
            String totalMemory = br.readLine();
            if (totalMemory != null) {
                memInfo = totalMemory;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The first line of /proc/meminfo is MemTotal in kB, for example "MemTotal: 2048000 kB".
        // The text between ':' and 'k' is parsed and divided by 1024, which gives 2000 MB.
        mTotalMemory = Long.parseLong(memInfo.substring(memInfo.indexOf(':') + 1, memInfo.indexOf('k')).trim()) / 1024;
        return mTotalMemory;
    }

    public static int getCleanedPercent(int percent, int release) {
        int withoutScaling = percent - release;
        int afterCleanPercent = withoutScaling >= 0 ? withoutScaling : 0;

        Log.d(TAG, "getCleanedPercent: " + percent + "," + release + "," + afterCleanPercent);

        // Results of 20 or more are returned as they are. Lower results get a random increase that
        // depends on the starting percent.
        if (afterCleanPercent < 20) {
            int dte = percent - 70;
            int dt = dte - afterCleanPercent;

            // From 90 upward, percent 95 with release 90 leaves 5, dte 25 and dt 20. Because dt is
            // at least 10, 1 to 21 is added, giving 6 to 26. A negative dt adds nothing.
            if (percent >= 90) {
                if (dt >= 0) {

                    if (dt < 10) {
                        afterCleanPercent += (int) Math.ceil(1.0 + Math.random() * dte);
                    } else {
                        afterCleanPercent += (int) Math.ceil(1.0 + Math.random() * dt);
                    }
                }
            } else {
                dte = percent - 60;
                dt = dte - afterCleanPercent;
                // From 70 to 89, percent 80 with release 75 leaves 5 and dt 15, so 10 plus 1 to 16
                // is added, giving 16 to 31.
                if (percent >= 70) {
                    if (dt >= 0) {
                        if (dt < 10) {
                            afterCleanPercent += (int) Math.ceil(1.0 + Math.random() * 10);
                        } else {
                            afterCleanPercent += 10;
                            afterCleanPercent += (int) Math.ceil(1.0 + Math.random() * dt);
                        }
                    }
                } else {
                    // Below 70, a result above 10 gains 0 to 5 and any other result gains 0 to 10.
                    if (afterCleanPercent > 10) {
                        afterCleanPercent += (int) Math.ceil(Math.random() * 5);
                    } else {
                        afterCleanPercent += (int) Math.ceil(Math.random() * 10);
                    }
                }
            }

        }

        return afterCleanPercent;
    }

}
