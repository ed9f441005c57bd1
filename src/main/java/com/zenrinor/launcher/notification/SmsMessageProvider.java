package com.zenrinor.launcher.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

/**
 * Finds the SMS app, whose unread messages the launcher watches.
 */
public class SmsMessageProvider {

    /**
     * The launch activity of the default SMS app, or null when there is none.
     */
    public static ComponentName findSmsApp(Context context) {
        String smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        if (smsPackage == null) {
            return null;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(smsPackage);
        return launch == null ? null : launch.getComponent();
    }
}
