/*
 * Checks under Robolectric how CreateShortcutActivity.getShortcutInfoByClassName turns an activity
 * class name into a ShortcutInfo. A built-in theme name maps to a "Themes" entry that opens
 * ThemeOnlineActivity. Every activity answering the shortcut action maps to an entry with an icon.
 * A name it does not know gives null.
 */
package com.zenrinor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenrinor.launcher.theme.ThemeOnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateShortcutActivityTest {

    @Test
    public void builtInThemeShortcutOpensTheThemeStore() {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutInfo info = CreateShortcutActivity.getShortcutInfoByClassName(
                "com.zenrinor.launcher.AbcTheme", context);
        assertEquals("Themes", info.title);
        assertEquals(ThemeOnlineActivity.class.getName(), info.intent.getComponent().getClassName());
        // The extra holds the name without its package prefix: "com.zenrinor.launcher.AbcTheme"
        // gives ".AbcTheme".
        assertEquals(".AbcTheme", info.intent.getStringExtra("zenrinor_shortcut"));
        // Only the entry name is compared. The greedy pattern drops everything up to the last
        // slash, so "pkg:drawable/theme" becomes "theme".
        assertEquals("theme", info.iconResource.resourceName.replaceFirst(".*/", ""));
        assertNotNull(info.getIcon(null));
    }

    @Test
    public void everyListedShortcutActivityHasAShortcut() {
        // The gesture shortcut picker lists these activities and builds each row from its name.
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> listed = context.getPackageManager()
                .queryIntentActivities(new Intent("android.intent.action.ABC_SHORTCUT"), 0);
        // Without this, an empty query result would let the loop below pass without checking
        // anything.
        assertFalse(listed.isEmpty());
        for (ResolveInfo info : listed) {
            ShortcutInfo shortcut = CreateShortcutActivity.getShortcutInfoByClassName(info.activityInfo.name, context);
            // The activity name is the failure message, so a failing run names the entry that has
            // no shortcut.
            assertNotNull(info.activityInfo.name, shortcut);
            assertNotNull(info.activityInfo.name, shortcut.getIcon(null));
        }
        assertNull(CreateShortcutActivity.getShortcutInfoByClassName("com.example.Other", context));
    }
}
