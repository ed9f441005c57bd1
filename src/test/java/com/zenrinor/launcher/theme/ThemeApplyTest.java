/*
 * Registers an icon-pack package with the shadow package manager, then launches ZenriNor with a
 * "theme_apply" extra naming it. The test checks three things: the theme manager's current
 * package, the stored "current_theme" preference, and the themed icon of one mapped activity. It
 * then runs the main looper so the "theme switched" panel shows, clicks its revert control, and
 * checks that the current package falls back to the launcher's own and the pack colour is gone
 * before the panel hides.
 */
package com.zenrinor.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The relaunch with "theme_apply" switches the launcher's theme (icons from the pack's appfilter); the "theme switched" panel reverts it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    private static final String PACK = "com.zenrinor.iconpack.round";
    /** The pack's appfilter.xml maps this activity to its drawable round_mail (solid 0xFFFF8800). */
    private static final ComponentName MAPPED = new ComponentName("com.example.mail", "com.example.mail.Inbox");

    @Test
    public void relaunchAppliesTheIconPackAndThePanelReverts() {
        // Clears the theme singletons first, so ThemeManager.getInstance below does not hand back
        // an instance bound to an earlier test's application.
        ThemeTestSupport.setUp();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pack = new PackageInfo();
        pack.packageName = PACK;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = PACK;
        // The package's sourceDir points at a stored APK from the stub server's data folder, so
        // the package has real file contents behind it.
        pack.applicationInfo.sourceDir = StubServer.data("theme/files/" + PACK + ".apk").toString();
        shadowOf(app.getPackageManager()).installPackage(pack);
        // Adds an activity answering "org.adw.launcher.THEMES", which is the action that marks
        // this package as answering theme requests.
        ComponentName themes = new ComponentName(PACK, PACK + ".Themes");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(themes);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(themes, new IntentFilter("org.adw.launcher.THEMES"));
        // The mapped activity is registered as well, so the package manager knows the component
        // whose icon is requested below.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(MAPPED);

        // Uses the app's launch intent when the package manager has one, and otherwise an explicit
        // intent to ZenriNor; either way the extra is added.
        Intent relaunch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (relaunch == null) {
            relaunch = new Intent(app, ZenriNor.class);
        }
        relaunch.putExtra("theme_apply", PACK);
        // setup() runs create, start and resume, and the asserts right after it expect the theme
        // to be applied by the end of that call.
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class, relaunch).setup().get();

        ThemeManager manager = ThemeManager.getInstance(app);
        assertEquals(PACK, manager.getCurrentPackage());
        assertEquals(PACK, app.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("current_theme", null));
        Bitmap icon = manager.getIconBitmap(MAPPED);
        // Samples the centre pixel; for a 48×48 icon that is (24, 24).
        assertEquals(0xFFFF8800, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        // Five seconds of main-looper time let the delayed work that shows the panel run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View panel = launcher.findViewById(R.id.launcher_alert_dialog);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View revert = panel.findViewById(R.id.cancel_theme);
        assertNotNull(revert);
        revert.performClick();

        // After the revert, the current package is the launcher's own package name.
        assertEquals(app.getPackageName(), manager.getCurrentPackage());
        icon = manager.getIconBitmap(MAPPED);
        // Checks only that the pack's colour is gone, not which icon replaced it.
        assertNotEquals(0xFFFF8800, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // The panel's hiding does not finish within the click itself, so more looper time runs
        // before the visibility check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
