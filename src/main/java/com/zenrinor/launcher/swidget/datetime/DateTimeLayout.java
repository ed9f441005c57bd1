/*
 * Shows a time line and a date line that refresh once a second and are sized from the view's
 * height, and opens the device's clock or calendar app when the matching line is tapped.
 * onFinishInflate binds the two text views, makes this their click listener and makes the first
 * update call, which then reposts itself every 1000 ms. Taps go through onClick to
 * showTimeActivity or showDateActivity. Each of these walks a pair of parallel package and class
 * tables and starts the first activity the package manager knows.
 */
package com.zenrinor.launcher.swidget.datetime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.util.TextFitUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Index 1 holds the 24-hour pattern and index 0 the 12-hour one; update picks between them
     * from the system setting on each tick.
     */
    private static final String[] TIME_FORMAT = {"h:mm", "HH:mm"};
    /**
     * This pattern yields the AM/PM marker alone, and its leading space is output as well. Since
     * update also inserts a space before it, the marker follows the date after two spaces.
     */
    private static final String HAS_AM_PM = " a";
    private static final String DATE_FORMAT = "EEEE  MM/dd/yyyy";
    private static final boolean DEBUG = false;

    private TextView mTime;
    private TextView mDate;

    /**
     * These hold the last text written to each line, so update can skip setText when the formatted
     * string has not changed.
     */
    private String mDateStr;
    private String mTimeStr;

    private boolean is24HourFormat;
    private String timeFormat;

    public DateTimeLayout(Context context) {
        super(context);
    }

    public DateTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Entry i of clockpkg pairs with entry i of clockcls to form one component name, so both
     * tables must keep the same length and order. Earlier entries win when several are installed,
     * and a package may repeat because it is paired with different class names.
     */
    public static final String[] clockpkg = new String[] {
            "com.lenovo.deskclock", "com.android.alarmclock", "com.android.deskclock", "com.android.deskclock",
            "com.android.deskclock", "com.digitalaria.clock", "com.htc.android.worldclock","com.iworks.clock",
            "com.sec.android.app.clockpackage","jp.co.sharp.android.timerapps","zte.com.cn.alarmclock",
            "com.google.android.deskclock","com.motorola.blur.alarmclock","com.android.deskclock","com.lenovomobile.deskclock",
            "com.ontim.clock","com.android.deskclock", "com.oppo.alarmclock", "com.lenovo.deskclock",
            "com.android.deskclock", "com.sonyericsson.organizer","cn.nubia.deskclock.preset", "com.android.BBKClock", "com.lenovo.deskclock", "com.yulong.android.xtime","com.lge.clock"
    };

    public static final String[] clockcls = new String[] {
            "com.lenovo.deskclock.DeskClock", "com.android.alarmclock.AlarmClock",
            "com.android.deskclock.AlarmClock", "com.android.deskclock.DeskClock",
            "com.android.deskclock.DeskClockTabActivity","com.digitalaria.clock.MainActivity","com.htc.android.worldclock.WorldClockTabControl",
            "com.iworks.clock.tabwidget.ClockTabWidget","com.sec.android.app.clockpackage.ClockPackage","jp.co.sharp.android.timerapps.TimerAppsActivity",
            "zte.com.cn.alarmclock.AlarmClock","com.android.deskclock.DeskClock","com.motorola.blur.alarmclock.AlarmClock",
            "com.android.clock.Clock","com.lenovomobile.clock.Clock","com.ontim.clock.ClockApp","com.android.deskclock.AlarmClock", "com.oppo.alarmclock.AlarmClock",
            "com.lenovo.clock.Clock", "com.android.deskclock.AlarmsMainActivity","com.sonyericsson.organizer.Organizer","cn.nubia.deskclock.DeskClock",
            "com.android.BBKClock.Timer", "com.lenovo.deskclock.DeskClock" ,"yulong.xtime.ui.theme_online_menu.XTimeActivity","com.lge.clock.AlarmClockActivity"
    };

    /**
     * This table pairs by index with calendarcls in the same way as the clock tables, with the
     * same rules on length, order and repeated packages.
     */
    public static final String[] calendarpkg = new String[] {
            "com.android.calendar", "com.android.calendar", "com.google.android.calendar",
            "com.google.android.calendar", "com.htc.calendar", "com.htc.calendar", "com.wwdev.ldclock",
            "com.lenovo.app.Calendar","com.bbk.calendar","com.bbk.calendar","com.motorola.calendar","com.android.calendar",
            "com.htc.calendar","com.lenovo.app.Calendar","com.lenovo.calendar","cn.nubia.calendar.preset","com.yulong.android.calendar"
    };

    public static final String[] calendarcls = new String[] {
            "com.android.calendar.LaunchActivity", "com.android.calendar.AllInOneActivity",
            "com.android.calendar.LaunchActivity", "com.android.calendar.AllInOneActivity",
            "com.htc.calendar.CalendarActivityMain", "com.htc.calendar.LaunchActivity",
            "com.wwdev.ldclock.CalendarActivity","com.lenovo.app.Calendar.MonthUI",
            "com.bbk.calendar.MainActivity","com.bbk.calendar.LaunchActivity","com.android.calendar.AllInOneActivity","com.android.calendar.activity.CalendarActivity",
            "com.htc.calendar.CalendarActivityMain","com.lenovo.app.Calendar.MonthActivityNew","com.lenovo.calendar.AllInOneActivity","cn.nubia.calendar.AllInOneActivity","com.yulong.android.calendar.ui.base.LaunchActivity"
    };

    /**
     * Tries each calendar component in table order. getActivityInfo throws NameNotFoundException
     * for a component that is not installed, so the loop breaks at the first one that resolves,
     * and that component is started through ActivityLauncher.startActivitySafely.
     */
    private void showDateActivity() {
        ComponentName calComp = null;
        for (int i = 0; i < calendarpkg.length; i++) {
            try {
                calComp = new ComponentName(calendarpkg[i], calendarcls[i]);
                if (getContext().getPackageManager().getActivityInfo(calComp, 0) != null) {
                    ActivityInfo activityInfo = getContext().getPackageManager().getActivityInfo(calComp, 0);
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed: no candidate is kept, so a miss on the last entry starts nothing.
                calComp = null;
            }
        }
        if (calComp != null) {
            Intent calintent = new Intent();
            calintent.setComponent(calComp);
            ActivityLauncher.startActivitySafely(getContext(), calintent);
        }

    }

    /**
     * This runs the same first-match search as showDateActivity, over the clock tables.
     */
    private void showTimeActivity() {
        ComponentName deskComp = null;
        for (int i = 0; i < clockpkg.length; i++) {
            try {
                deskComp = new ComponentName(clockpkg[i], clockcls[i]);
                if (getContext().getPackageManager().getActivityInfo(deskComp, 0) != null) {
                    ActivityInfo activityInfo = getContext().getPackageManager().getActivityInfo(deskComp, 0);
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed: no candidate is kept, so a miss on the last entry starts nothing.
                deskComp = null;
            }
        }
        if (deskComp != null) {
            Intent deskintent = new Intent();
            deskintent.setComponent(deskComp);
            ActivityLauncher.startActivitySafely(getContext(), deskintent);
        }

    }


    /**
     * Rebuilds both lines from the current time and then posts itself again after one second. A
     * single call keeps a once-a-second refresh going, and each further call starts another chain
     * alongside it.
     */
    final void update() {
        if (mDate != null && mTime != null) {
            // The setting is read again on every tick, so a change between 12-hour and 24-hour
            // time shows within about a second.
            is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
            timeFormat = is24HourFormat ? TIME_FORMAT[1] : TIME_FORMAT[0];
            String newTime = new SimpleDateFormat(timeFormat).format(new Date());
            if (mTimeStr == null || !newTime.equals(mTimeStr)) {
                mTimeStr = newTime;
                mTime.setText(mTimeStr);
            }
            String newDstr;
            // In 12-hour mode the time line carries no marker, so the upper-cased AM/PM is
            // appended to the date line; at 14:05 the time line reads "2:05" and the date line
            // ends in "PM".
            if (!is24HourFormat) {
                // add format AM or PM
                newDstr = new SimpleDateFormat(DATE_FORMAT).format(new Date()) + " " +
                        new SimpleDateFormat(HAS_AM_PM).format(new Date()).toUpperCase();

            } else
                newDstr = new SimpleDateFormat(DATE_FORMAT).format(new Date());
            if (mDateStr == null || !newDstr.equals(mDateStr)) {
                mDateStr = newDstr;
                mDate.setText(mDateStr);
            }
        }
        // The repost happens even when either text view is missing, so the loop keeps running in
        // that case and simply updates nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        // Only the two text lines are given this listener, so their ids are the only ones expected
        // here.
        switch (view.getId()) {
            case R.id.swidget_datetime_date:
                showDateActivity();
                break;
            case R.id.swidget_datetime_time:
                showTimeActivity();
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDate = (TextView) findViewById(R.id.swidget_datetime_date);
        mTime = (TextView) findViewById(R.id.swidget_datetime_time);
        mDate.setOnClickListener(this);
        mTime.setOnClickListener(this);
        // This first call starts the refresh loop. It runs before the typeface change, so the
        // first text appears with the default font.
        update();

        // If the font file is missing or unreadable, createFromFile throws, the error is logged,
        // and the time line keeps its default typeface.
        try {
            Typeface roboto = Typeface.createFromFile("/system/fonts/Roboto-Thin.ttf");
            mTime.setTypeface(roboto);
        } catch (Exception e) {
            Log.e("DateTimeLayout", "onFinishInflate: init typeface failed");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four fifths of the height go to the time and one fifth to the date, each adjusted by
        // TextFitUtils and applied in pixels. A 200 px height starts from 160 px and 40 px. This
        // runs before super.onMeasure, so the children are measured with the new sizes.
        float height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            float textSize = height * 4 / 5;
            textSize = TextFitUtils.fitTextSize(mTime, textSize);
            mTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            float dateSize = height * 1 / 5;
            dateSize = TextFitUtils.fitDateSize(mDate, dateSize);
            mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
