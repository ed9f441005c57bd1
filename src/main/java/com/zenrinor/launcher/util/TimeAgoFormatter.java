package com.zenrinor.launcher.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Says how long ago a moment was, in the device's language ("5 minutes ago").
 */
public class TimeAgoFormatter {

    public static String format(long epochMs, Context context) {
        long now = System.currentTimeMillis();
        if (now - epochMs < DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(now, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.getRelativeTimeSpanString(epochMs, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
