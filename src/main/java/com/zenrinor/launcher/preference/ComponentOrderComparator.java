/*
 * Orders AppInfo entries for the notification settings list: apps whose notifications the activity
 * reports as enabled come first, and each group is then sorted by position in a given list of
 * component names.
 */
package com.zenrinor.launcher.preference;

import android.content.ComponentName;

import com.zenrinor.launcher.AppInfo;

import java.util.Comparator;
import java.util.List;

public class ComponentOrderComparator implements Comparator {
    final LauncherNotificationActivity activity;
    private List<ComponentName> componentOrder;

    public ComponentOrderComparator(LauncherNotificationActivity launcherNotificationActivity, List<ComponentName> componentOrder) {
        this.activity = launcherNotificationActivity;
        this.componentOrder = componentOrder;
    }

    public int compare(Object lhs, Object rhs) {
        return compareInfos((AppInfo) lhs, (AppInfo) rhs);
    }

    /**
     * An enabled lhs against a disabled rhs gives -1, and the reverse gives 1. Otherwise lower
     * indexes come first and names absent from componentOrder go last. For example, indexes 2 and
     * 5 give -1, and -1 against 0 gives 1. Equal indexes, including both absent, give 0. The
     * arguments must be AppInfo, or compare's casts throw.
     */
    public int compareInfos(AppInfo lhs, AppInfo rhs) {
        boolean lhsBlack = this.activity.isNotificationEnabled(lhs);
        boolean rhsBlack = this.activity.isNotificationEnabled(rhs);
        int results = -1;
        if (!lhsBlack || rhsBlack) {
            if (!lhsBlack && rhsBlack) {
                results = 1;
            } else {
                int lNum = this.componentOrder.indexOf(lhs.componentName);
                int rNum = this.componentOrder.indexOf(rhs.componentName);
                if (lNum == rNum) {
                    results = 0;
                } else {
                    results = (rNum != -1 && (lNum == -1 || lNum >= rNum)) ? 1 : -1;
                }
            }
        }
        return results;
    }

    public boolean equals(Object obj) {
        return false;
    }
}
