/*
 * Runs UpdateChecker against the StubServer started before each test, after faking the installed
 * version in the shadow package manager. An installed version below the server's gets the update
 * dialog, and pressing Skip stores that version, so a later check with false as second argument
 * ends with no dialog. An installed version above the server's gets the latest-version dialog
 * instead, and a denied phone-state permission ends the check before checkUpdate returns. Every
 * outcome is counted through the callback's onCheckFinished, which waitForAnswer also watches to
 * know when to stop.
 */
package com.zenrinor.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The settings "check update" button against the stub update server (newest release: 3, "default"). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private Activity activity;
    /**
     * A one-element array so the anonymous callback can increment it; it counts onCheckFinished
     * calls, and waitForAnswer polls while it is 0.
     */
    private final int[] finished = new int[1];
    private final UpdateCallback gear = new UpdateCallback() {
        @Override
        public void onCheckStarted() {
        }

        @Override
        public void onCheckFinished() {
            finished[0]++;
        }
    };

    @Before
    public void setUp() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LauncherApp.getInstance(app);
        // Granted for every test; the permission test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A plain Activity only hosts the checker's dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Edits this app's own package info in place; the versionName is "1." + code, so a code of 5
     * reads as "1.5".
     */
    private void installedVersion(int code) {
        PackageInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        info.versionCode = code;
        info.versionName = "1." + code;
    }

    /** Lets Volley answer, then runs the checker's delayed message. */
    private void waitForAnswer(UpdateChecker checker) throws InterruptedException {
        // Volley answers in real time, so each round sleeps briefly and advances the looper clock
        // 4 seconds, giving up after about 10 seconds of wall time. A last 4-second idle runs the
        // checker's delayed message, which comes after the finish callback.
        long end = System.currentTimeMillis() + 10000;
        while (finished[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void newerReleaseShowsUpdateDialogWithSkip() throws Exception {
        installedVersion(1);
        UpdateChecker checker = UpdateChecker.create(activity);
        checker.checkUpdate(activity, true, gear);
        waitForAnswer(checker);
        assertEquals(1, finished[0]);
        AlertDialog dialog = (AlertDialog) checker.getConfirmDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.2", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Skip remembers the version, so a later automatic check stays quiet but still ends.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        UpdateChecker again = UpdateChecker.create(activity);
        // Reset so the second check's finish is counted on its own.
        finished[0] = 0;
        again.checkUpdate(activity, false, gear);
        waitForAnswer(again);
        assertEquals(1, finished[0]);
        // Both dialogs are null: the skipped version shows neither the update dialog nor the
        // latest-version one.
        assertNull(again.getConfirmDialog());
        assertNull(again.getLatestDialog());
    }

    @Test
    public void currentVersionShowsLatestVersionDialog() throws Exception {
        installedVersion(5);
        UpdateChecker checker = UpdateChecker.create(activity);
        checker.checkUpdate(activity, true, gear);
        waitForAnswer(checker);
        assertEquals(1, finished[0]);
        assertNull(checker.getConfirmDialog());
        Dialog latest = checker.getLatestDialog();
        assertTrue(latest.isShowing());
        // "v1.5" is the versionName set by installedVersion(5), shown with a v in front.
        assertEquals("v1.5", ((TextView) latest.findViewById(R.id.check_update_latest_version)).getText().toString());
    }

    @Test
    public void checkWithoutPhonePermissionStopsTheGear() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        UpdateChecker checker = UpdateChecker.create(activity);
        checker.checkUpdate(activity, true, gear);
        // Checked without waiting: the denied-permission path has already finished by the time
        // checkUpdate returns.
        assertEquals(1, finished[0]);
    }
}
