/*
 * Checks the notifications that NotificationUtils and PushSettings post through the shadowed
 * NotificationManager: the tools bar and its search button, the speedup, set-default and theme
 * notices, their channels, and their limits. setUp clears by reflection the static singletons, the
 * shown flag and the set-default counter these classes keep. That way a limit reached in one test,
 * such as the two set-default reminders, starts over in the next. Tests read posted notifications
 * by their NotificationUtils ids.
 */
package com.zenrinor.launcher.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.search.SearchPage;
import com.zenrinor.setdefault.SetDefaultTest;
import com.zenrinor.setdefault.home.LauncherSetter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    /**
     * Sets a static field, private or not, to null; setUp uses it for the two singletons and the
     * set-default shown flag.
     */
    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        reset(PushSettings.class, "instance");
        reset(ToolsNotification.class, "instance");
        reset(NotificationUtils.class, "setDefaultShown");
        // setDefaultCount is a primitive int, so it is zeroed with setInt rather than nulled.
        Field count = NotificationUtils.class.getDeclaredField("setDefaultCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @Test
    public void toolsBarFollowsItsSettingAndItsSearchButtonOpensSearch() {
        com.zenrinor.launcher.preference.LauncherPreference.getInstance().setAbcNews(false);
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        PushSettings.getInstance(app).setToolsBarEnabled(app, true);
        Notification tools = notifications.getNotification(NotificationUtils.NOTIFICATION_ID_TOOLS);
        assertNotNull(tools);
        assertNotNull(manager.getNotificationChannel(tools.getChannelId()));

        // Each button has its own PendingIntent; the search one routes through the click activity.
        PendingIntent search = PendingIntent.getActivity(app, NotificationUtils.TOOLS_ACTION_SEARCH.hashCode(),
                new Intent(app, NotificationClickActivity.class).setAction(NotificationUtils.TOOLS_ACTION_SEARCH),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(search);
        // Replaying the saved intent in NotificationClickActivity and idling makes the launcher's
        // search page container visible.
        Robolectric.buildActivity(NotificationClickActivity.class, shadowOf(search).getSavedIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SearchPage page = launcher.getSearchPage();
        assertEquals(View.VISIBLE, ((View) page.getParent()).getVisibility());

        PushSettings.getInstance(app).setToolsBarEnabled(app, false);
        assertNull(notifications.getNotification(NotificationUtils.NOTIFICATION_ID_TOOLS));
    }

    @Test
    public void postedNotificationsHaveAChannelAndRespectTheirLimits() {
        // A value of 80 posts the speedup notice. After it is cancelled, 90 posts nothing, because
        // one was already shown that day.
        NotificationUtils.showSpeedupIfNeeded(app, 80);
        Notification speedup = notifications.getNotification(NotificationUtils.NOTIFICATION_ID_SPEEDUP);
        assertNotNull(speedup);
        assertEquals(app.getString(R.string.set_speedup_notify_title), speedup.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(manager.getNotificationChannel(speedup.getChannelId()));
        // Once a day.
        NotificationUtils.cancelSpeedupNotification(app);
        NotificationUtils.showSpeedupIfNeeded(app, 90);
        assertNull(notifications.getNotification(NotificationUtils.NOTIFICATION_ID_SPEEDUP));

        // At most two set-default reminders.
        for (int i = 0; i < 3; i++) {
            NotificationUtils.showSetDefaultReminder(app);
            assertEquals(i < 2, notifications.getNotification(NotificationUtils.NOTIFICATION_ID_SET_DEFAULT_LAUNCHER) != null);
            NotificationUtils.removeSetDefaultNotification(app);
        }

        NotificationUtils.showThemeUpdateNotification(app, "New themes", "Ten new themes");
        assertNotNull(notifications.getNotification(NotificationUtils.NOTIFICATION_ID_THEME));
        NotificationUtils.cancelThemeNotification(app);
        assertNull(notifications.getNotification(NotificationUtils.NOTIFICATION_ID_THEME));
    }

    @Test
    public void launcherPostsTheSetDefaultReminderUntilItIsTheDefaultHome() {
        // With two home apps installed and this launcher not the default, setup posts the
        // reminder; once it is the default, a pause and resume removes it.
        SetDefaultTest.deviceWithTwoHomes(app);
        ActivityController<ZenriNor> launcher = Robolectric.buildActivity(ZenriNor.class).setup();
        Notification reminder = notifications.getNotification(NotificationUtils.NOTIFICATION_ID_SET_DEFAULT_LAUNCHER);
        assertEquals(app.getString(R.string.set_default_notify_title), reminder.extras.getString(Notification.EXTRA_TITLE));

        // the user picks this launcher as the home app
        LauncherSetter.setAsDefault(app);
        launcher.pause().resume();
        assertNull(notifications.getNotification(NotificationUtils.NOTIFICATION_ID_SET_DEFAULT_LAUNCHER));
    }

    @Test
    public void speedupBelowTheThresholdOrSwitchedOffPostsNothing() {
        // 70 posts nothing while 80 posts in the other test, so the threshold lies above 70 and at
        // most 80.
        NotificationUtils.showSpeedupIfNeeded(app, 70);
        assertNull(notifications.getNotification(NotificationUtils.NOTIFICATION_ID_SPEEDUP));
        // Switching memory clean off blocks even 95, and resetSettings turns it back on.
        PushSettings.getInstance(app).setMemoryCleanEnabled(app, false);
        NotificationUtils.showSpeedupIfNeeded(app, 95);
        assertNull(notifications.getNotification(NotificationUtils.NOTIFICATION_ID_SPEEDUP));
        assertFalse(PushSettings.getInstance(app).isMemoryCleanEnabled());
        PushSettings.getInstance(app).resetSettings(app);
        assertTrue(PushSettings.getInstance(app).isMemoryCleanEnabled());
    }
}
