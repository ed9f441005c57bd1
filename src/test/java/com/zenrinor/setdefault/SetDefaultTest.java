/*
 * Robolectric tests drive the flow that makes this launcher the default home: reading the current
 * default, the menu item and guide button that start DefaultLauncherResolver, the device chooser
 * step with its overlaid tips, the retry dialog and the home-key broadcast. Each test stages the
 * shadow package manager, the usage-stats app op and foreground events, then pops started intents
 * one at a time and checks the next one. setUp resets two process singletons and ResolverTips, so
 * no test sees state from an earlier one. Posted work runs only when a test idles the main looper,
 * sometimes for one second.
 */
package com.zenrinor.setdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.setdefault.monitor.HomeLauncherManager;
import com.zenrinor.setdefault.preference.PreferenceStore;
import com.zenrinor.setdefault.preference.PreferenceWriter;
import com.zenrinor.setdefault.resolver.DefaultLauncherUtils;
import com.zenrinor.setdefault.resolver.StdResolverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultTest {
    /**
     * One intent object serves as the key when home resolutions are registered, so lookups of any
     * equal MAIN plus HOME intent return what was added for it.
     */
    private static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ResolverTips.clear();
        // Process singletons outlive Robolectric's application between tests.
        for (Class<?> type : new Class<?>[]{PreferenceStore.class, HomeLauncherManager.class}) {
            // getDeclaredField throws NoSuchFieldException if either class lacks a field of this
            // name, which fails setUp and every test; set with a null target works only because
            // the field is static.
            Field instance = type.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private void otherHomeIsDefault() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.home";
        info.activityInfo.name = "com.other.home.Home";
        // Resolving HOME now yields com.other.home's activity, which DefaultLauncherUtils reports
        // as another launcher and not this one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(HOME, info);
    }

    private Intent nextStarted() {
        // Each call removes the oldest queued started intent and gives null once none are left, so
        // calls must follow the order in which the code started activities.
        return shadowOf(app).getNextStartedActivity();
    }

    private ZenriNor startLauncher() {
        ZenriNor launcher = StartHome.launch();
        // Drains everything the launch queued, so the next call sees only what the step under test
        // starts.
        while (nextStarted() != null) {
            // what the launcher's start opened (its services) is not asked here
        }
        return launcher;
    }

    private void runResolver() {
        Intent resolver = nextStarted();
        assertEquals(DefaultLauncherResolver.class.getName(), resolver.getComponent().getClassName());
        // setup runs create, start and resume with the popped intent, so the resolver's flow runs
        // as if the system had launched it.
        Robolectric.buildActivity(DefaultLauncherResolver.class, resolver).setup();
    }

    @Test
    public void defaultHomeDecision() {
        otherHomeIsDefault();
        DefaultLauncherUtils.DefaultLauncher other = DefaultLauncherUtils.getDefaultLauncher(app);
        assertFalse(other.isCurrentLauncher());
        assertTrue(other.isAnotherLauncher());
        assertEquals("com.other.home", other.getPackageName());

        // Nothing is asked while this app is already the default.
        com.zenrinor.setdefault.home.LauncherSetter.setAsDefault(app);
        assertTrue(DefaultLauncherUtils.getDefaultLauncher(app).isCurrentLauncher());
        // Once setAsDefault has made the default resolve to this app, safeStart queues no
        // activity, which the null that follows shows.
        DefaultLauncherResolver.safeStart(app);
        assertNull(nextStarted());
    }

    @Test
    public void menuOpensTheDevicesHomeChooserAndRecordsTheFailure() {
        otherHomeIsDefault();
        ZenriNor launcher = startLauncher();
        View item = launcher.getLauncherMenu().findViewById(R.id.menu_set_default);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        runResolver();
        // Without any chooser activity registered, the intent after the resolver is the bare home
        // intent, and the failure flag is then set.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_MAIN, chooser.getAction());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // No chooser of the device could be found, so the flow records its failure...
        assertTrue(PreferenceStore.getInstance(app).flag("setdefault_failed").isSet());
        // ...and a retry then asks nothing.
        DefaultLauncherRetry.start(app);
        assertNull(nextStarted());
    }

    /** A device with another home app and the platform's chooser, which answers the home key. */
    public static void deviceWithTwoHomes(Context app) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName other = new ComponentName("com.other.home", "com.other.home.Home");
        pm.addActivityIfNotPresent(other);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // CATEGORY_DEFAULT is added because implicit activity starts only match filters that carry
        // it; without it the other home would not answer the home intent.
        pm.addIntentFilterForActivity(other, home);
        // The platform chooser is registered under the package android so the flow can find and
        // open it.
        pm.addActivityIfNotPresent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        pm.setShouldShowActivityChooser(true);
    }

    /** The overlay window that holds the view with this id, or null. */
    private View overlay(int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Searches every view added through the window manager and returns the found view itself,
        // not its window; the first window that holds the id wins.
        for (View window : windows.getViews()) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {ChooserShadows.NoLastChosen.class, ChooserShadows.NoPackageMonitor.class,
            ChooserShadows.UserPackageManager.class})
    public void menuGuidesTheDevicesChooserAndLeavingItBringsTheRetry() {
        deviceWithTwoHomes(app);
        // Allows the usage-stats app op for this uid and package, so the flow may read the
        // foreground events added below.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                        AppOpsManager.MODE_ALLOWED);
        ZenriNor launcher = startLauncher();
        // The device refuses to make an app its home; the flow goes on to the chooser.
        launcher.getLauncherMenu().findViewById(R.id.menu_set_default).performClick();
        runResolver();
        Intent step = nextStarted();
        assertEquals(StdResolverActivity.class.getName(), step.getComponent().getClassName());

        // The tips read the chooser's steps, open it on the home intent and lie over it. The chooser
        // loads its apps and their names in tasks, run here as they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StdResolverActivity chooser = Robolectric.buildActivity(StdResolverActivity.class, step).setup().get();
        // Runs the main-looper work posted during setup, which is when the tips start the home
        // intent and the chooser finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(chooser.isFinishing());
        // The platform's button_always id is found by name in the android package; tip 2 must show
        // that button's text and tip 1 the app name.
        TextView always = chooser.findViewById(app.getResources().getIdentifier("button_always", "id", "android"));
        assertEquals(app.getString(R.string.app_name),
                ((TextView) overlay(R.id.resolver_guide_top_tips1).findViewById(R.id.object)).getText());
        assertEquals(always.getText(), ((TextView) overlay(R.id.resolver_guide_top_tips2).findViewById(R.id.object)).getText());

        // The chooser comes up; the user leaves it without choosing: the tips go, the retry asks.
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Timestamps order the events: the chooser at now minus 10 ms comes before the launcher at
        // now minus 5 ms. While the chooser is the latest foreground event, one second passes with
        // nothing started; after the launcher's newer event the tips are gone and the retry is
        // queued.
        foreground(usage, "android", "com.android.internal.app.ResolverActivity", now - 10);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(nextStarted());
        foreground(usage, app.getPackageName(), ZenriNor.class.getName(), now - 5);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(overlay(R.id.resolver_guide_top_tips1));
        Robolectric.buildActivity(DefaultLauncherRetry.class, nextStarted()).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts DefaultLauncherResolver again, which the next popped intent
        // confirms.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DefaultLauncherResolver.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void retryDialogOnAFinishingCallerIsHeldByTheRetryScreen() {
        otherHomeIsDefault();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller is finished before the retry starts; the test checks that the dialog still
        // shows because the retry screen holds it and that screen is not finishing.
        caller.finish();
        PreferenceStore.getInstance(app);
        DefaultLauncherRetry.start(caller);
        DefaultLauncherRetry retry = Robolectric.buildActivity(DefaultLauncherRetry.class, nextStarted()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(retry.isFinishing());
        // The negative button finishes the retry screen and stores the other home's package under
        // default_launcher in the setdefault preferences.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retry.isFinishing());
        assertEquals("com.other.home", app.getSharedPreferences("setdefault", Context.MODE_PRIVATE)
                .getString("default_launcher", null));
    }

    @Test
    public void fourStepsEachGetTheirTip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ResolverTips tips = ResolverTips.getInstance(host);
        ResolverTips.StepInfo[] steps = new ResolverTips.StepInfo[4];
        for (int i = 0; i < steps.length; i++) {
            TextView view = new TextView(host);
            // StepInfo is an inner class, so each one is built against this tips instance; the
            // test passes if showing four step tips and removing them all does not throw.
            steps[i] = tips.new StepInfo(view, "step" + i);
        }
        tips.showStepTips(steps);
        tips.removeAllTips();
    }

    @Test
    public void guideButtonStartsTheFlow() {
        otherHomeIsDefault();
        DefaultLauncherGuide guide = Robolectric.buildActivity(DefaultLauncherGuide.class).setup().get();
        // The go button finishes the guide and starts the resolver.
        guide.findViewById(R.id.btn_go).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(DefaultLauncherResolver.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void foreground(UsageStatsManager usage, String pkg, String cls, long time) {
        // Adds one MOVE_TO_FOREGROUND event for the given component at the given time, which is
        // what the flow reads to see which screen is in front.
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(cls)
                .setTimeStamp(time).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    @Test
    public void homeKeyReassertsDefaultOrOpensGuideOnceTheChooserCloses() {
        // The app's start registers the hook for the home key.
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        com.zenrinor.setdefault.home.LauncherSetter.setAsDefault(app);
        app.sendBroadcast(homeKey);
        shadowOf(Looper.getMainLooper()).idle();
        // While this app is already the default, the broadcast leaves it the default and starts
        // nothing.
        assertTrue(DefaultLauncherUtils.getDefaultLauncher(app).isCurrentLauncher());
        assertNull(nextStarted());

        // Not default: the system chooser answers the home key.
        app.getPackageManager().clearPackagePreferredActivities(app.getPackageName());
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(HOME, chooser);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                        AppOpsManager.MODE_ALLOWED);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Same timing as the chooser test: while the chooser's event at now minus 10 ms is the
        // latest, nothing starts. Once another app's event at now minus 5 ms is newer and a second
        // has passed, the guide opens.
        foreground(usage, "android", "com.android.internal.app.ResolverActivity", now - 10);
        app.sendBroadcast(homeKey);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        foreground(usage, "com.other.app", "com.other.app.Main", now - 5);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(DefaultLauncherGuide.class.getName(), nextStarted().getComponent().getClassName());
    }
}
