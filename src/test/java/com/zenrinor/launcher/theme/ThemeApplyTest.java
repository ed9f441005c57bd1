package com.zenrinor.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The relaunch with "theme_apply" switches the launcher's theme; the "theme switched" panel reverts it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    private static final String PACK = "com.example.iconpack";

    @Test
    public void relaunchAppliesTheIconPackAndThePanelReverts() {
        ThemeTestSupport.setUp();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pack = new PackageInfo();
        pack.packageName = PACK;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = PACK;
        pack.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(pack);
        ComponentName themes = new ComponentName(PACK, PACK + ".Themes");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(themes);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(themes, new IntentFilter("org.adw.launcher.THEMES"));

        Intent relaunch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (relaunch == null) {
            relaunch = new Intent(app, ZenriNor.class);
        }
        relaunch.putExtra("theme_apply", PACK);
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class, relaunch).setup().get();

        ThemeManager manager = ThemeManager.getInstance(app);
        assertEquals(PACK, manager.getCurrentPackage());
        assertEquals(PACK, app.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("current_theme", null));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View panel = launcher.findViewById(R.id.launcher_alert_dialog);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View revert = panel.findViewById(R.id.cancel_theme);
        assertNotNull(revert);
        revert.performClick();

        assertEquals(app.getPackageName(), manager.getCurrentPackage());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
