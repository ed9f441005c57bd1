/*
 * Resets shared theme state between Robolectric tests and pumps the main looper while waiting on
 * asynchronous work. setUp starts the stub server, nulls the static "instance" field of four
 * singleton classes by reflection, and empties ThemeManager's static themeCache map. Tests call
 * setUp at their start, and again mid-test to act as a restart, so the next getInstance starts
 * over from stored data. waitFor polls a condition and idles the main looper between checks until
 * the condition holds.
 */
package com.zenrinor.launcher.theme;

import com.zenrinor.launcher.theme.dao.IconPackDao;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.stubserver.StubServer;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Starts the stub server and clears the theme singletons, which would keep an earlier test's application. */
public final class ThemeTestSupport {
    private ThemeTestSupport() {
    }

    public static void setUp() {
        StubServer.start();
        // A missing field raises an AssertionError, so a renamed singleton field fails the test at
        // once instead of leaving old state behind.
        for (Class<?> c : new Class<?>[]{ThemeManager.class, WallpaperDao.class, ThemeDao.class, IconPackDao.class}) {
            try {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // The cache is a static map that outlives a test; it is emptied in place rather than
            // replaced.
            Field cache = ThemeManager.class.getDeclaredField("themeCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done (network answers arrive there); fails past 15 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the deadline, so a condition already true skips straight
        // to the final idle.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            // The short sleep gives background threads time to post their results between idles.
            Thread.sleep(20);
        }
        // The final idle runs callbacks posted in the same step that made the condition true.
        ShadowLooper.idleMainLooper();
    }
}
