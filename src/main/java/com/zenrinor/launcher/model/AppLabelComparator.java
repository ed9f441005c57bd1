/*
 * Orders app entries (widget provider infos and resolved activities) by their display label,
 * always placing widgets that belong to a user other than the current one after the rest. Each
 * object's label is resolved once and kept in a map for the life of the comparator, so repeated
 * comparisons during a sort load each label only once. Within the same group, labels are compared
 * with the default-locale collator.
 */
package com.zenrinor.launcher.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherAppWidgetProviderInfo;
import com.zenrinor.launcher.compat.UserHandleCompat;
import com.zenrinor.launcher.compat.LabelResolver;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

public class AppLabelComparator implements Comparator<Object> {

    /**
     * Loads labels for objects that are not widget provider infos.
     */
    private final PackageManager packageManager;
    private final LabelResolver labelResolver;
    /**
     * Keyed by the compared object itself and never cleared, so a new comparator instance is
     * needed to see labels that have changed.
     */
    private final HashMap<Object, String> labelCache;
    private final Collator collator;
    /**
     * Profile that counts as "not work"; widgets whose user differs from it sort last.
     */
    private final UserHandleCompat currentUser;

    public AppLabelComparator(Context context) {
        labelResolver = LabelResolver.getInstance(context);
        packageManager = context.getPackageManager();
        labelCache = new HashMap<>();
        collator = Collator.getInstance();
        currentUser = UserHandleCompat.getDefault();
    }

    /**
     * Any argument that is not a LauncherAppWidgetProviderInfo is cast to ResolveInfo, so only
     * those two types can be passed.
     */
    @Override
    public final int compare(Object a, Object b) {
        // TODO: warning!! a and b could be ResolveInfo
        String labelA, labelB;
        if (labelCache.containsKey(a)) {
            labelA = labelCache.get(a);
        } else {
            // A widget gets its label from the label resolver; anything else is loaded through the
            // package manager, and both pass through the same string conversion.
            labelA = (a instanceof LauncherAppWidgetProviderInfo)?
                    ActivityLauncher.toLabelString(labelResolver.getLabel((LauncherAppWidgetProviderInfo) a)):
                    ActivityLauncher.toLabelString(((ResolveInfo) a).loadLabel(packageManager));
            labelCache.put(a, labelA);
        }
        if (labelCache.containsKey(b)) {
            labelB = labelCache.get(b);
        } else {
            labelB = (b instanceof LauncherAppWidgetProviderInfo)?
                    ActivityLauncher.toLabelString(labelResolver.getLabel((LauncherAppWidgetProviderInfo) b)):
                    ActivityLauncher.toLabelString(((ResolveInfo) b).loadLabel(packageManager));
            labelCache.put(b, labelB);
        }
        // Only widget provider infos can be work items; a ResolveInfo always counts as belonging
        // to the current user.
        boolean app1 = a instanceof LauncherAppWidgetProviderInfo;
        boolean a_is_work = app1 && !currentUser.equals(labelResolver.getUser((LauncherAppWidgetProviderInfo)a));
        boolean app2 = b instanceof LauncherAppWidgetProviderInfo;
        boolean b_is_work = app2 && !currentUser.equals(labelResolver.getUser((LauncherAppWidgetProviderInfo)b));
        // Example: a is a widget for a secondary profile and b is a ResolveInfo, so a_is_work is
        // true and b_is_work is false, and the result 1 puts a after b whatever their labels.
        if(a_is_work && !b_is_work) return 1;
        else if(!a_is_work && b_is_work) return -1;
        else
            return collator.compare(labelA, labelB);
    }

}
