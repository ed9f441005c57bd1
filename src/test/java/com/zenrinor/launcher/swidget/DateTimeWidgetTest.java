/*
 * Each test hosts a date/time widget in a launcher built by WidgetHost and drives it with raw
 * touches, clicks and looper time. A tap is DOWN then UP followed by waiting out the long-press
 * timeout, which proves no drag starts late. A hold is DOWN alone, then a wait of the long-press
 * timeout plus 100 ms so the long press fires. Started activities are read from the launcher's
 * shadow.
 */
package com.zenrinor.launcher.swidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.swidget.datetime.DataTimeWidgetTwo;
import com.zenrinor.launcher.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The date/time widget, in both styles, shows time and date; a tap opens the installed clock or calendar. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeWidgetTest {

    @Test
    public void tapOnTheTimeOpensTheInstalledClockApp() {
        // This clock component is registered with the package manager so that a tap on the time
        // resolves to it.
        ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
        ZenriNor launcher = WidgetHost.home();
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(clock);
        View widget = WidgetHost.add(launcher, new DataTimeWidget());
        TextView time = (TextView) widget.findViewById(R.id.swidget_datetime_time);
        // After add(), both the time and the date text are filled.
        assertFalse(time.getText().toString().isEmpty());
        assertFalse(((TextView) widget.findViewById(R.id.swidget_datetime_date)).getText().toString().isEmpty());
        WidgetHost.touch(launcher, time, MotionEvent.ACTION_DOWN);
        WidgetHost.touch(launcher, time, MotionEvent.ACTION_UP);
        // The wait after UP lets any pending long press fire; the next assertion shows it did not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertFalse(launcher.getDragController().isDragging());
        // The started component must equal exactly the registered clock.
        assertEquals(clock, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void holdOnTheTimeStartsTheWidgetsDrag() {
        ZenriNor launcher = WidgetHost.home();
        View widget = WidgetHost.add(launcher, new DataTimeWidget());
        // No UP follows, so the waited-out timeout counts as a hold.
        WidgetHost.touch(launcher, widget.findViewById(R.id.swidget_datetime_time), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(launcher.getDragController().isDragging());
    }

    @Test
    public void tapOnTheDateStartsNothingWhenNoCalendarIsInstalled() {
        ZenriNor launcher = WidgetHost.start();
        // No calendar is registered here, so nothing can resolve the date tap.
        View widget = WidgetHost.add(launcher, new DataTimeWidgetTwo());
        widget.findViewById(R.id.swidget_datetime_date).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theDateAndTheWeatherShowBesideTheTimeAndTheWeatherOpensItsScreen() {
        ZenriNor launcher = WidgetHost.start();
        View widget = WidgetHost.add(launcher, new DataTimeWidgetTwo());
        assertTrue(widget.findViewById(R.id.swidget_datetime_date).getHeight() > 0);
        // The weather view is taken as the root's second child, so reordering the widget's
        // children changes what this test clicks.
        View weather = ((ViewGroup) widget).getChildAt(1);
        assertTrue(weather.getHeight() > 0 && weather.isShown());
        weather.performClick();
        // The weather tap starts WeatherActivity.
        assertEquals(WeatherActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
