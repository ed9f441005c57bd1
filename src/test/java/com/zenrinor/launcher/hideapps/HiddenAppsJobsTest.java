/*
 * Tests hiding an app from the home screen, the PIN screen in front of hidden apps, and setting or
 * changing that PIN, all under Robolectric. setUp clears the stored PIN and zeroes
 * PasswordAttemptTracker's error count, window start and threshold, because both are singletons
 * whose state would carry between tests. The type helper clicks keypad buttons and then idles 100
 * ms so work posted after the last key runs. Tests read activity fields such as inputMode, step,
 * passwordManager and currentHidden directly, alongside preferences and the app list manager.
 */
package com.zenrinor.launcher.hideapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** Hiding an app, the PIN in front of the hidden apps, and setting that PIN. */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppsJobsTest {

    private ZenriNor launcher;

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        LauncherPreference.getInstance().setHideAppPassword("");
        PasswordAttemptTracker tracker = PasswordAttemptTracker.getInstance();
        // init is called with the launcher before the counters are reset.
        tracker.init(launcher);
        tracker.setErrorCount(0);
        tracker.setErrorStartTime(0L);
        tracker.setThresholdTime(0L);
    }

    private static void type(android.app.Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        // Without this idle, checks the screen posts after the fourth digit would not have run
        // when the asserts read its state.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static final int[] PIN_1234 = {R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four};
    private static final int[] PIN_1111 = {R.id.number_one, R.id.number_one, R.id.number_one, R.id.number_one};

    /**
     * Scans the direct children of every workspace page for an icon whose ShortcutInfo intent
     * targets the app; returning null lets a test show the icon is gone.
     */
    private static View iconOf(ZenriNor launcher, ComponentName app) {
        for (int p = 0; p < launcher.getWorkspace().getPageCount(); p++) {
            ViewGroup page = (ViewGroup) launcher.getWorkspace().getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                Object tag = page.getChildAt(i).getTag();
                if (tag instanceof ShortcutInfo && app.equals(((ShortcutInfo) tag).getIntent().getComponent())) {
                    return page.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void hideFromTheContextMenuMovesTheAppToTheHiddenList() {
        ComponentName mail = StartHome.installApp("com.example.mail", "Mail");
        // The launcher is relaunched after the install so the new app has an icon on the
        // workspace.
        launcher = StartHome.launch();
        View icon = iconOf(launcher, mail);
        icon.performLongClick();
        // A long press starts a drag; ending it without a drop leaves the item in place while the
        // hide button stays reachable.
        launcher.getDragController().endDrag(null, false);
        launcher.findViewById(R.id.btn_hide).performClick();
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the tips dialog hides the app, and idling lets that work finish before the
        // checks.
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The component list the manager returns for 0 is expected to hold the hidden app, and the
        // workspace no longer shows its icon.
        assertTrue(LauncherApp.getInstance().getAppListManager().getComponents(0).contains(mail));
        assertEquals(null, iconOf(launcher, mail));
    }

    @Test
    public void wrongPinCountsAndFifthLocksRightPinOpens() {
        LauncherPreference.getInstance().setHideAppPassword("1234");
        EnterPasswordActivity screen = Robolectric.buildActivity(EnterPasswordActivity.class).setup().get();
        // One wrong PIN gives a count of 1 and leaves inputMode at 100.
        type(screen, PIN_1111);
        assertEquals(1, screen.passwordManager.getErrorCount());
        assertEquals(100, screen.inputMode);
        // Four more wrong entries make five within the window, and inputMode moves to 101.
        for (int i = 0; i < 4; i++) {
            type(screen, PIN_1111);
        }
        assertEquals(101, screen.inputMode);
        // while locked, keys are ignored
        type(screen, PIN_1234);
        assertFalse(screen.isFinishing());

        // A new screen reads the same singleton tracker, so the threshold is cleared and inputMode
        // forced back to 100 before the right PIN is typed; that PIN finishes the screen.
        screen = Robolectric.buildActivity(EnterPasswordActivity.class).setup().get();
        screen.passwordManager.setThresholdTime(0L);
        screen.inputMode = 100;
        type(screen, PIN_1234);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pinIsSetOnlyWhenEnteredTwiceAlike() {
        Intent set = new Intent(launcher, SetPasswordActivity.class).putExtra("action", "set");
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, set).setup().get();
        // The second entry differs from the first, so nothing is saved and step returns to 100 to
        // start again.
        type(screen, PIN_1234);
        type(screen, PIN_1111);
        assertEquals("", LauncherPreference.getInstance().getHideAppPassword());
        assertEquals(100, screen.step);

        // Two equal entries store the PIN, turn the PIN switch on and finish the screen.
        type(screen, PIN_1234);
        type(screen, PIN_1234);
        assertEquals("1234", LauncherPreference.getInstance().getHideAppPassword());
        assertTrue(LauncherPreference.getInstance().isHideAppPasswordSwitch());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changingThePinRefusesAWrongOldPin() {
        LauncherPreference.getInstance().setHideAppPassword("1234");
        Intent change = new Intent(launcher, SetPasswordActivity.class).putExtra("action", "change");
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, change).setup().get();
        // In "change" mode the old PIN is asked for first. A wrong one leaves step at 102, and the
        // right one moves it to 100.
        type(screen, PIN_1111);
        assertEquals(102, screen.step);
        type(screen, PIN_1234);
        assertEquals(100, screen.step);
    }

    @Test
    public void settingsSwitchWithoutPinAsksToSetOne() {
        HideAppsSettingsActivity screen = Robolectric.buildActivity(HideAppsSettingsActivity.class).setup().get();
        // setUp left no PIN stored, so the switch sends the user to SetPasswordActivity with
        // action "set" instead of toggling.
        screen.findViewById(R.id.ll_password_switch).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("set", next.getStringExtra("action"));
    }

    @Test
    public void checklistSavesReHidingAfterAPause() {
        ComponentName app = new ComponentName("com.example.mail", "com.example.mail.Main");
        ActivityController<HideAppsManageActivity> controller =
                Robolectric.buildActivity(HideAppsManageActivity.class).setup();
        HideAppsManageActivity screen = controller.get();
        // Each pause is expected to write currentHidden to the app list manager. Resume does not
        // undo it, so the last pause saves the re-added app even without a later resume.
        screen.currentHidden.add(app);
        controller.pause().resume();
        assertTrue(LauncherApp.getInstance().getAppListManager().getComponents(0).contains(app));
        screen.currentHidden.remove(app);
        controller.pause().resume();
        assertFalse(LauncherApp.getInstance().getAppListManager().getComponents(0).contains(app));
        screen.currentHidden.add(app);
        controller.pause();
        assertTrue(LauncherApp.getInstance().getAppListManager().getComponents(0).contains(app));
    }
}
