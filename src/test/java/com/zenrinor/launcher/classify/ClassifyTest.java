/*
 * Checks the app-classification tip the launcher shows when a new app is filed into a folder. It
 * also checks that the classified package list and the on/off setting are kept in the launcher's
 * shared preferences. Each test clears the ClassifyManager singleton and launches the home screen
 * with one app installed. It then hands the manager a new app with a folder and drains the main
 * looper before looking for the tip view.
 */
package com.zenrinor.launcher.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenrinor.launcher.FolderInfo;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

/** With classification on, a newly installed app brings up the tip to put it into its folder. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

    /**
     * Clears the static instance by reflection, so each test, and the second half of the
     * off-switch test, gets a manager built afresh from stored settings.
     */
    @Before
    public void resetManager() throws Exception {
        Field f = ClassifyManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ZenriNor start() throws Exception {
        // One app is already installed: it is the baseline the new app is compared with.
        StartHome.installApp("com.example.mail", "Mail");
        // The preference singleton gets its context before getInstance is called on it.
        LauncherPreference.setApplicationContext(RuntimeEnvironment.getApplication());
        LauncherPreference.getInstance().setAbcNews(false);
        return StartHome.launch();
    }

    private static ShortcutInfo newApp(String pkg) {
        ShortcutInfo app = new ShortcutInfo();
        app.packageName = pkg;
        app.title = "Notes";
        // An explicit component such as com.example.notes/com.example.notes.Main gives the
        // shortcut a launch target like an installed app's.
        app.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main"));
        return app;
    }

    private static FolderInfo folder() {
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        return folder;
    }

    /**
     * classfiy_layout is looked up on each call and may be null if the tip was never inflated.
     */
    private static View tip(ZenriNor launcher) {
        return launcher.findViewById(R.id.classfiy_layout);
    }

    /**
     * The empty default lets contains simply return false when nothing has been saved yet.
     */
    private static Set<String> saved(Context context) {
        return context.getSharedPreferences(LauncherApp.getSharedPreferencesKey(), Context.MODE_PRIVATE)
                .getStringSet("app_classification_classified_apps", Collections.<String>emptySet());
    }

    @Test
    public void newAppInAFolderShowsTheTipAndIsRemembered() throws Exception {
        ZenriNor launcher = start();
        ClassifyManager manager = ClassifyManager.getInstance();
        // Seeds the manager with the model's current apps, here only Mail, so notes is the one new
        // app.
        manager.initApps(launcher.getModel().getAllApps());
        manager.onAppAdded(newApp("com.example.notes"), folder());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, tip(launcher).getVisibility());
        assertTrue(tip(launcher).isShown());
        // Nothing may stay pending once the tip has been shown.
        assertFalse(manager.hasPendingApps());
        // Both the baseline app and the new one must be stored as classified.
        assertTrue(saved(launcher).contains("com.example.mail"));
        assertTrue(saved(launcher).contains("com.example.notes"));
    }

    @Test
    public void classificationOffIsKeptAndQueuesNoTip() throws Exception {
        ZenriNor launcher = start();
        // Turned off on the first instance, then the singleton is dropped, so the next instance
        // must read the setting back from storage.
        ClassifyManager.getInstance().setEnabled(false);
        resetManager();
        ClassifyManager manager = ClassifyManager.getInstance();
        assertFalse(manager.isEnabled());
        manager.onAppAdded(newApp("com.example.notes"), folder());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.hasPendingApps());
        View tip = tip(launcher);
        // The tip view may never have been created, so null counts as not shown.
        assertTrue(tip == null || !tip.isShown());
    }
}
