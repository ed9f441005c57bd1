package com.zenrinor.launcher.preference;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.ZenriNor;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the home screen, then opens the settings the way the launcher does; rows are tapped
 * through the settings list.
 */
abstract class SettingsTestBase {
    Application app;
    ZenriNor launcher;
    ActivityController<SettingsActivity> controller;
    SettingsActivity settings;

    @Before
    public void startLauncher() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The settings store is a process singleton that caches values; each test starts empty.
        Field instance = LauncherPreference.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LauncherPreference.setApplicationContext(app);
        launcher = StartHome.launch();
    }

    /** What a test set stays with it: the next test class reads the store afresh. */
    @After
    public void forgetCachedSettings() throws Exception {
        Field instance = LauncherPreference.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    void openSettings(Intent intent) {
        controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        settings = controller.get();
        idle();
    }

    void openSettings() {
        openSettings(new Intent(app, SettingsActivity.class));
    }

    /** The page shown in the settings' content area. */
    Fragment page() {
        settings.getFragmentManager().executePendingTransactions();
        return settings.getFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the row with this key in the page's list, as a finger would. */
    void tap(PreferenceFragment page, String key) {
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        ListAdapter rows = page.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), i);
                idle();
                return;
            }
        }
        fail("no row " + key);
    }

    void tap(String key) {
        tap((PreferenceFragment) page(), key);
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
