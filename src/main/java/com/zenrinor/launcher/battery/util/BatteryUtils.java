package com.zenrinor.launcher.battery.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Figures and texts of the charging screen.
 */
public class BatteryUtils {
    private static final int COLOR_LOW = Color.parseColor("#F44336");
    private static final int COLOR_MID = Color.parseColor("#FF9800");
    private static final int COLOR_HIGH = Color.parseColor("#4CAF50");
    /** Minutes per percent while charging from a charger, a USB port or a wireless pad. */
    private static final float MINUTES_PER_PERCENT_AC = 1.2f;
    private static final float MINUTES_PER_PERCENT_USB = 3.0f;
    private static final float MINUTES_PER_PERCENT_WIRELESS = 2.0f;
    private static final String AD_PLACEMENT_ID = "YOUR_FB_BATTERY_PLACEMENT_ID";

    /** Level as a percent of scale, 0 to 100; a missing scale (0) takes the level as the percent. */
    public static int getPercent(int level, int scale) {
        int percent = scale > 0 ? level * 100 / scale : level;
        return Math.max(0, Math.min(100, percent));
    }

    /** Red below 20 %, orange below 50 %, green from there. */
    public static int getTextColor(Resources resources, int percent) {
        if (percent < 20) {
            return COLOR_LOW;
        } else if (percent < 50) {
            return COLOR_MID;
        }
        return COLOR_HIGH;
    }

    public static Drawable getTintedDrawable(Resources resources, Drawable drawable, int percent) {
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(getTextColor(resources, percent), PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    public static Drawable getDefaultDrawable(Drawable drawable) {
        Drawable plain = drawable.mutate();
        plain.clearColorFilter();
        return plain;
    }

    /**
     * "" when unplugged, the "full" text when full, otherwise the time to full after the
     * battery_full_time_start_text prefix, estimated from the kind of power source.
     */
    public static String getChargingText(Context context, Intent intent, int percent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0) {
            return "";
        }
        if (status == BatteryManager.BATTERY_STATUS_FULL || percent >= 100) {
            return context.getString(R.string.battery_is_full);
        }
        float minutesPerPercent;
        switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                minutesPerPercent = MINUTES_PER_PERCENT_AC;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                minutesPerPercent = MINUTES_PER_PERCENT_USB;
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                minutesPerPercent = MINUTES_PER_PERCENT_WIRELESS;
                break;
            default:
                return "";
        }
        int minutes = Math.round((100 - percent) * minutesPerPercent);
        String time = minutes >= 60 ? (minutes / 60) + "h " + (minutes % 60) + "min" : minutes + "min";
        return context.getString(R.string.battery_full_time_start_text) + " " + time;
    }

    public static String getAdPlacementId(Context context) {
        return AD_PLACEMENT_ID;
    }

    /** The clock in the system's 12 or 24 hour style. */
    public static CharSequence getTimeText(Context context) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static CharSequence getDateText(Context context) {
        return new SimpleDateFormat("EEEE, MMM d").format(new Date());
    }

    /** The home-screen wallpaper as a bitmap, or null when it cannot be read. */
    public static Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        try {
            Drawable drawable = wallpaperManager.getDrawable();
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // At its own size (at least 1 x 1).
            return ActivityLauncher.drawableToBitmap(drawable, 0, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
