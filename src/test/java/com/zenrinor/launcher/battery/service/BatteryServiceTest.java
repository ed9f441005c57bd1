/*
 * Exercises the charging watcher by sending synthetic ACTION_BATTERY_CHANGED broadcasts through
 * the Robolectric application and reading which activities get started. Robolectric only records
 * startService, so each test checks that recorded start and then creates the service by hand
 * before any battery broadcast is sent.
 */
package com.zenrinor.launcher.battery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.zenrinor.launcher.battery.activity.BatteryActivity;
import com.zenrinor.launcher.battery.util.BatteryPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charging watcher opens the charging screen once per plug-in, only with the battery lock on. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Level 50 of scale 100 gives a half-charged reading; only the status differs between calls.
     */
    private static Intent battery(int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /**
     * Sends a charging update and drains the main looper so the receiver runs.
     * getNextStartedActivity removes what it returns, so each call sees only starts made since the
     * previous call, or null.
     */
    private Intent plugIn() {
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chargingOpensTheChargingScreenOncePerPlugIn() {
        // No preference is set here, so the default battery-lock setting must allow the watcher to
        // start.
        BatteryService.startIfEnabled(app);
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(BatteryService.class).create();

        assertEquals(BatteryActivity.class.getName(), plugIn().getComponent().getClassName());
        // A second charging update while still charging must not open the screen again.
        assertNull(plugIn());
        // A discharging update ends the plug-in, so the next charging update counts as a new one.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BatteryActivity.class.getName(), plugIn().getComponent().getClassName());
    }

    @Test
    public void batteryLockOffStopsTheWatcherAndTheScreen() {
        BatteryPrefs.putBoolean(app, BatteryPrefs.KEY_BATTERY_LOCK, false);
        BatteryService.startIfEnabled(app);
        assertNull(shadowOf(app).getNextStartedService());
        Robolectric.buildService(BatteryService.class).create();
        // Even a service created by hand must not open the screen while the lock is off.
        assertNull(plugIn());
    }
}
