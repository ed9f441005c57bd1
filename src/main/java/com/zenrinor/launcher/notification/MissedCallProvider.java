package com.zenrinor.launcher.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Finds the phone app, whose missed calls the launcher watches.
 */
public class MissedCallProvider {

    /**
     * The activity that answers a dial intent, or null when no phone app is installed.
     */
    public static ComponentName findDialerComponent(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_DIAL), 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
