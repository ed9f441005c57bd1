/*
 * Comparator that sorts UsageStats by last time used, most recent first; TopAppDetector uses it to
 * pick the foreground package.
 */
package com.zenrinor.launcher.lockapp.service;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;

import java.util.Comparator;

class UsageStatsComparator implements Comparator {
    final TopAppDetector detector;

    UsageStatsComparator(TopAppDetector topAppDetector) {
        this.detector = topAppDetector;
    }

    @TargetApi(21)
    public int compareLastUsed(UsageStats leftStats, UsageStats rightStats) {
        // Positive when the right entry was used later, so it sorts first.
        return Long.compare(rightStats.getLastTimeUsed(), leftStats.getLastTimeUsed());
    }

    @Override
    public int compare(Object object, Object object1) {
        // Casts both arguments to UsageStats, so the list being sorted must hold only those.
        // Example: last-used times of 5000 and 9000 give Long.compare(9000, 5000) = 1, so the 9000
        // entry sorts first.
        return this.compareLastUsed((UsageStats) object, (UsageStats) object1);
    }
}
