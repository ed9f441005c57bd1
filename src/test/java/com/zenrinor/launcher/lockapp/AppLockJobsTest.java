/*
 * Exercises the app-lock screens. ABCAppLockActivity is the entry point, AppLockManagerActivity
 * and AppLockSetPasswordActivity handle the first PIN, and AppLockEnterPasswordActivity handles
 * unlocking and a forgotten PIN. setUp clears the app-lock PIN and switch and zeroes
 * AttemptLimiter's stored count, window start and threshold, since these singletons would
 * otherwise carry state between tests. type clicks keypad buttons and idles 100 ms so the screen's
 * posted checks run. Most assertions read the next started activity from Robolectric's shadows.
 */
package com.zenrinor.launcher.lockapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.abctools.ABCAppLockActivity;
import com.zenrinor.launcher.lockapp.attempts.AttemptLimiter;
import com.zenrinor.launcher.lockapp.fragment.EnableProtectionFragment;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** App lock: the shortcut, the first PIN, the unlock screen and the foreground-app watcher. */
@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {

    private static final int[] PIN_1234 = {R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four};
    private static final int[] PIN_1111 = {R.id.number_one, R.id.number_one, R.id.number_one, R.id.number_one};
    private ZenriNor launcher;

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        LauncherPreference.getInstance().setAppLockPassword("");
        LauncherPreference.getInstance().setAppLockPasswordSwitch(false);
        AttemptLimiter limiter = AttemptLimiter.getInstance();
        limiter.init(launcher);
        limiter.saveErrorCount(0);
        limiter.saveErrorStartTime(0L);
        limiter.saveThresholdTime(0L);
    }

    private static void type(android.app.Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void shortcutOpensManagerThenPinScreenOnceAPinIsSet() {
        ABCAppLockActivity shortcut = Robolectric.buildActivity(ABCAppLockActivity.class).setup().get();
        // With no PIN stored, the shortcut forwards to the manager.
        assertEquals(AppLockManagerActivity.class.getName(),
                shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
        LauncherPreference.getInstance().setAppLockPassword("1234");
        // A fresh shortcut activity is built after the PIN is stored; this one goes to the PIN
        // screen with the extra "from" set to "setting".
        shortcut = Robolectric.buildActivity(ABCAppLockActivity.class).setup().get();
        Intent next = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(AppLockEnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("setting", next.getStringExtra("from"));
    }

    @Test
    public void firstPinSwitchesProtectionOnAndAsksForTheQuestion() {
        AppLockManagerActivity manager = Robolectric.buildActivity(AppLockManagerActivity.class).setup().get();
        // Without a PIN, the manager's content is EnableProtectionFragment, whose button starts
        // PIN setup.
        assertTrue(manager.getSupportFragmentManager().findFragmentById(R.id.content) instanceof EnableProtectionFragment);
        manager.findViewById(R.id.btn_enable_protection).performClick();
        Intent set = shadowOf(manager).getNextStartedActivity();
        AppLockSetPasswordActivity screen = Robolectric.buildActivity(AppLockSetPasswordActivity.class, set).setup().get();
        type(screen, PIN_1234);
        // The two entries differ, so no PIN is saved.
        type(screen, PIN_1111);
        assertEquals("", LauncherPreference.getInstance().getAppLockPassword());
        type(screen, PIN_1234);
        // Two equal entries store the PIN, switch protection on and continue to
        // SecuritySettingActivity.
        type(screen, PIN_1234);
        assertEquals("1234", LauncherPreference.getInstance().getAppLockPassword());
        assertTrue(LauncherPreference.getInstance().isAppLockPasswordSwitch());
        assertEquals(SecuritySettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockListRowsFillTheListWidth() {
        LauncherPreference.getInstance().setAppLockPassword("1234");
        AppLockManagerActivity manager = Robolectric.buildActivity(AppLockManagerActivity.class).setup().get();
        // Idling lets the list be filled and laid out, so its first two rows can be compared with
        // its width.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.recycler_view);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        assertEquals(list.getWidth(), list.getChildAt(1).getWidth());
    }

    @Test
    public void unlockScreenCountsWrongPinsAndLetsTheRightOneThrough() {
        LauncherPreference.getInstance().setAppLockPassword("1234");
        AppLockEnterPasswordActivity screen = Robolectric.buildActivity(AppLockEnterPasswordActivity.class).setup().get();
        // Five wrong PINs bring the shared limiter to a count of 5, and inputMode becomes 4, the
        // same value AttemptLimiter reports for its lock state.
        for (int i = 0; i < 5; i++) {
            type(screen, PIN_1111);
        }
        assertEquals(5, screen.lockManager.getErrorCount());
        assertEquals(4, screen.inputMode);

        // The limiter is a singleton, so clearing its threshold lets a new screen accept the right
        // PIN. That PIN finishes the screen and leaves app lock inactive.
        screen.lockManager.saveThresholdTime(0L);
        screen = Robolectric.buildActivity(AppLockEnterPasswordActivity.class).setup().get();
        type(screen, PIN_1234);
        assertTrue(screen.isFinishing());
        assertFalse(LauncherApp.getInstance().isAppLockActive());
    }

    @Test
    public void forgotPasswordAsksTheSecurityQuestionBeforeANewPin() {
        LauncherPreference.getInstance().setAppLockPassword("1234");
        LauncherPreference.getInstance().setAppLockSecurityQuestionAnswer("blue");
        AppLockEnterPasswordActivity screen = Robolectric.buildActivity(AppLockEnterPasswordActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_forgot_password);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText answer = (EditText) dialog.findViewById(R.id.password);
        // The wrong answer "red" starts nothing, and the same dialog stays usable for a second try
        // with the stored answer.
        answer.setText("red");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        answer.setText("blue");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppLockSetPasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
