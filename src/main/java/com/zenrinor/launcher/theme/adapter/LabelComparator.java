/*
 * Orders ResolveInfo entries by their display labels, loaded from the PackageManager and compared
 * with the default locale's Collator, so ordering follows that locale's rules rather than raw
 * character codes.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

class LabelComparator implements Comparator<ResolveInfo> {
    final WallpaperLoadTask adapter;
    final PackageManager packageManager;
    final Collator collator;

    LabelComparator(WallpaperLoadTask adapter, PackageManager packageManager) {
        this.adapter = adapter;
        this.packageManager = packageManager;
        collator = Collator.getInstance();
    }

    public final int compareLabels(ResolveInfo a, ResolveInfo b) {
        // Labels are loaded on every comparison, so one sort loads each label several times.
        CharSequence labelA = a.loadLabel(packageManager);
        CharSequence labelB = b.loadLabel(packageManager);

        return collator.compare(labelA, labelB);
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        return compareLabels(a, b);
    }
}
