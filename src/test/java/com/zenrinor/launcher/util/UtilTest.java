/*
 * Covers two small utilities: PrefixFileFilter accepts files whose names start with a prefix, and
 * GooglePlayInstallBroadcastReceiver stores a Play install referrer in the "install_params"
 * preferences. The referrer test clears FontLoader's static instance and sets LauncherPreference's
 * context first, so the receiver works against this test's application. The last test only
 * requires that an intent with no action is handled without throwing.
 */
package com.zenrinor.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void prefixFilterKeepsNamesStartingWithThePrefix() throws Exception {
        // newFile creates real, empty files in a folder the rule deletes after the test.
        File match = tmp.newFile("theme_blue.apk");
        File other = tmp.newFile("font.ttf");
        PrefixFileFilter filter = new PrefixFileFilter("theme");
        assertTrue(filter.accept(match));
        assertFalse(filter.accept(other));
    }

    @Test
    public void installReferrerIsParsedAndKept() throws Exception {
        // FontLoader keeps the context of the test that created it first.
        java.lang.reflect.Field f = FontLoader.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Setting the private static field to null drops the instance left over from an earlier
        // test.
        f.set(null, null);
        LauncherPreference.setApplicationContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dshare%26utm_medium%3Dlink");
        new GooglePlayInstallBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("install_params", Context.MODE_PRIVATE);
        assertEquals("share", prefs.getString("utm_source", null));
        assertEquals("link", prefs.getString("utm_medium", null));
        // The raw, still-encoded string is stored alongside the split parameters.
        assertEquals("utm_source%3Dshare%26utm_medium%3Dlink", prefs.getString("referrer", null));
    }

    @Test
    public void installReferrerReceiverIgnoresIntentWithoutAction() {
        new GooglePlayInstallBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    }
}
