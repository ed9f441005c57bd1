/*
 * Robolectric tests for the per-app notification badge screen and the update check button in
 * settings, built on SettingsTestBase's helpers that open settings, tap preference rows by key and
 * idle the main looper. The badge test installs a launchable package through the shadow package
 * manager and reloads the launcher model. It then opens the badge activity from the intent the
 * settings row started, binds that app's row by hand and clicks it. The choice is checked after
 * each pause through the app list manager's entries and through a second, freshly built badge
 * activity. The update tests click the button in the settings list's first row and poll the
 * fragment's updating flag while advancing the looper clock.
 */
package com.zenrinor.launcher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.zenrinor.launcher.AppEntry;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 8 (per-app notification badges) and job 9 (the update check button). */
@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationTest extends SettingsTestBase {

    /**
     * Registers a package with one exported activity and adds a resolve entry for the
     * MAIN/LAUNCHER query, so the package manager reports it as launchable. forceReload then
     * rebuilds the launcher's app model, and idle lets the posted reload work finish before the
     * badge screen is opened.
     */
    private ComponentName installChat() {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.MainActivity");
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = chat.getPackageName();
        ai.nonLocalizedLabel = "Chat";
        ActivityInfo activity = new ActivityInfo();
        activity.name = chat.getClassName();
        activity.packageName = chat.getPackageName();
        activity.nonLocalizedLabel = "Chat";
        activity.applicationInfo = ai;
        activity.exported = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = chat.getPackageName();
        pi.applicationInfo = ai;
        pi.activities = new ActivityInfo[]{activity};
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo launchable = new ResolveInfo();
        launchable.activityInfo = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launchable);
        LauncherApp.getInstance().getModel().forceReload();
        idle();
        return chat;
    }

    /**
     * The badge activity is built from the intent that tapping the settings row actually started,
     * so it gets whatever extras settings put in. setup runs create, start and resume, and idle
     * lets posted loading finish.
     */
    private ActivityController<LauncherNotificationActivity> openBadges() {
        openSettings();
        tap("pref_notification");
        ActivityController<LauncherNotificationActivity> badges =
                Robolectric.buildActivity(LauncherNotificationActivity.class, nextStarted()).setup();
        idle();
        return badges;
    }

    /** Binds the row of this app and returns its holder. */
    private AppViewHolder row(LauncherNotificationActivity badges, ComponentName app) {
        RecyclerView list = (RecyclerView) badges.findViewById(R.id.notification_recycle_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Adapter position i is looked up in the activity's appInfos list by the same index,
            // so the two must stay in the same order. The holder is created and bound directly
            // because no layout pass puts rows on screen here.
            if (badges.appInfos.get(i).componentName.equals(app)) {
                AppViewHolder holder = (AppViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                return holder;
            }
        }
        // Reached when the installed app never made it into the list, for example if the model
        // reload did not finish.
        throw new AssertionError("no row for " + app);
    }

    @Test
    public void badgeChoiceForAnAppIsKept() {
        ComponentName chat = installChat();
        // The user has granted the launcher notification access in the system settings.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());

        // With notification access granted, the chat row starts unchecked and one click on its
        // layout ticks the box.
        ActivityController<LauncherNotificationActivity> badges = openBadges();
        AppViewHolder holder = row(badges.get(), chat);
        assertFalse(holder.checkBox.isChecked());
        holder.layout.performClick();
        assertTrue(holder.checkBox.isChecked());
        // The stored choice is checked only after pause, so the screen may hold changes in memory
        // until it leaves the foreground.
        badges.pause();

        assertTrue(badgeEnabled(chat));
        // A second activity built from scratch must show the row ticked, proving the choice was
        // read back from storage rather than kept in the first screen's list.
        assertTrue(row(Robolectric.buildActivity(LauncherNotificationActivity.class).setup().get(), chat)
                .checkBox.isChecked());

        // Back on the screen, the user turns the same app off again before leaving once more.
        badges.resume();
        // The same holder is clicked again after resume, and the following pause must remove the
        // entry.
        holder.layout.performClick();
        assertFalse(holder.checkBox.isChecked());
        badges.pause();
        assertFalse(badgeEnabled(chat));
    }

    /**
     * Matches on activity class name only, among the entries returned by getEntries(2); true on
     * the first match, false when none match.
     */
    private static boolean badgeEnabled(ComponentName app) {
        for (AppEntry entry : LauncherApp.getInstance().getAppListManager().getEntries(2)) {
            if (app.getClassName().equals(entry.className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row 0 of the preference list's adapter is the header that holds the update button. It is
     * built directly with getView because the list is not laid out. The loop gives the check at
     * most 100 rounds of 50 ms sleep plus 4 s of looper time, about 5 s real and 400 s simulated.
     * The method returns whether the fragment still reports an update in progress.
     */
    private boolean checkUpdateAndWait() throws InterruptedException {
        openSettings();
        LauncherPreferenceFragment list = (LauncherPreferenceFragment) page();
        ListView rows = (ListView) list.getView().findViewById(android.R.id.list);
        View header = rows.getAdapter().getView(0, null, rows);
        header.findViewById(R.id.settings_update_btn).performClick();
        // Volley answers on its own threads; the checker ends the check with a delayed message.
        for (int i = 0; i < 100 && list.updating; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        return list.updating;
    }

    @Test
    public void gearStopsWithoutPhonePermission() throws InterruptedException {
        // With no READ_PHONE_STATE grant, the check must still end rather than stay in the
        // updating state.
        assertFalse(checkUpdateAndWait());
    }

    @Test
    public void gearStopsOnceTheUpdateServerAnswers() throws InterruptedException {
        // StubServer.start() gives the request a server to answer, and the phone state grant lets
        // the check proceed past its permission test. The updating flag must clear once the reply
        // is handled.
        com.zenrinor.stubserver.StubServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(checkUpdateAndWait());
    }
}
