/*
 * Drives AppLockDetectService through its handler on Robolectric's main looper, then reads which
 * activity the app started, to see when the password screen comes up for the app in front. setUp
 * installs one app and passes its component to the app list manager's enableComponents. It also
 * stores a password with the lock switch on and grants usage access before it creates the service.
 * Most tests then feed a foreground package in as fake usage stats through poll. One test ignores
 * usage access and supplies a running foreground process instead, and the last checks
 * UsageStatsComparator on its own.
 */
package com.zenrinor.launcher.lockapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.lockapp.AppLockEnterPasswordActivity;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashSet;

/** The watcher's decision for the foreground app: a locked app, one already unlocked, one not locked. */
@RunWith(RobolectricTestRunner.class)
public class AppLockDetectServiceTest {

    private Application context;
    private AppLockDetectService service;
    /**
     * Starts 30000 ms in the past and each poll adds 1000 ms, so the first poll reports a last use
     * at now minus 29000 ms and every later poll a newer one.
     */
    private long time = System.currentTimeMillis() - 30000L;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ComponentName bank = StartHome.installApp("com.example.bank", "Bank");
        Robolectric.buildActivity(ZenriNor.class).setup();
        HashSet<ComponentName> locked = new HashSet<>();
        locked.add(bank);
        LauncherApp.getInstance().getAppListManager().enableComponents(context, locked);
        LauncherPreference.getInstance().setAppLockPassword("1234");
        LauncherPreference.getInstance().setAppLockPasswordSwitch(true);
        // With a lock required and no lock screen showing, a locked app in front should prompt;
        // the unlocked test clears the first flag.
        LauncherApp.getInstance().setAppLockRequired(true);
        LauncherApp.getInstance().setLockScreenShown(false);
        // the usage-access settings screen exists and the user granted access, so the watcher
        // reads usage stats
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings,
                new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Built only after the usage-stats mode is set; the test without access likewise rebuilds
        // the service after changing the mode. Clearing started activities afterwards leaves only
        // what a poll starts.
        service = Robolectric.buildService(AppLockDetectService.class).create().get();
        shadowOf(context).clearNextStartedActivities();
    }

    /**
     * Sets the usage-stats app-op for this app's own uid and package: MODE_ALLOWED in setUp,
     * MODE_IGNORED in the fallback test.
     */
    private void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getApplicationInfo().uid,
                context.getPackageName(), mode);
    }

    /**
     * Adds one usage-stats record for the package, spanning the last 500 ms up to the advanced
     * time, and hands message 100 to the service's handler. Idling the main looper runs the
     * handler before the next started activity is read. A null result means the app passed and an
     * intent means a prompt.
     */
    private Intent poll(String foregroundPackage) {
        time += 1000L;
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(foregroundPackage)
                        .setFirstTimeStamp(time - 500L).setLastTimeStamp(time).setLastTimeUsed(time).build());
        service.handler.sendEmptyMessage(100);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void aLockedAppInFrontOpensTheUnlockScreen() {
        Intent unlock = poll("com.example.bank");
        assertEquals(AppLockEnterPasswordActivity.class.getName(), unlock.getComponent().getClassName());
    }

    @Test
    public void withoutUsageAccessTheForegroundProcessIsWatched() throws Exception {
        usageAccess(AppOpsManager.MODE_IGNORED);
        service = Robolectric.buildService(AppLockDetectService.class).create().get();
        // the detector keeps the ActivityManager of the first context it saw
        ReflectionHelpers.setStaticField(TopAppDetector.class, "instance", null);
        service.topAppDetector = TopAppDetector.getInstance();
        ActivityManager.RunningAppProcessInfo bank = new ActivityManager.RunningAppProcessInfo(
                "com.example.bank", 4242, new String[] {"com.example.bank"});
        bank.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // processState has no public setter, so reflection writes it next to the foreground
        // importance.
        ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState").setInt(bank, 2);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(bank));

        // No usage stats are added here, so the only foreground source is the faked process list.
        service.handler.sendEmptyMessage(100);
        shadowOf(Looper.getMainLooper()).idle();
        Intent unlock = shadowOf(context).getNextStartedActivity();
        assertEquals(AppLockEnterPasswordActivity.class.getName(), unlock.getComponent().getClassName());
    }

    @Test
    public void anAppThatIsNotLockedPasses() {
        // notes was never installed or locked, so nothing starts and poll returns null.
        assertNull(poll("com.example.notes"));
    }

    @Test
    public void anUnlockedAppPassesUntilTheScreenGoesOff() {
        // With no lock required the bank passes. A screen-off broadcast, handled once the looper
        // idles, makes the next poll prompt again.
        LauncherApp.getInstance().setAppLockRequired(false);
        assertNull(poll("com.example.bank"));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppLockEnterPasswordActivity.class.getName(), poll("com.example.bank").getComponent().getClassName());
    }

    @Test
    public void lastUsedOrderSurvivesGapsBeyondAnInt() {
        // The two last-used times differ by 40 days, 3,456,000,000 ms, more than Integer.MAX_VALUE
        // (2,147,483,647), so the difference can't be held in an int. A positive result means the
        // more recent entry sorts first.
        UsageStatsComparator comparator = new UsageStatsComparator(TopAppDetector.getInstance());
        android.app.usage.UsageStats old = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("old").setLastTimeUsed(0L).build();
        android.app.usage.UsageStats recent = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("recent").setLastTimeUsed(40L * 24 * 3600 * 1000).build();
        assertEquals(true, comparator.compare(old, recent) > 0);
    }
}
