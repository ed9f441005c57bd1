package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeDetailActivity;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online theme detail page (ThemePageFragment in ThemeDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class ThemePageFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ThemePageFragment open(String pkg) {
        ThemeBean theme = new ThemeBean();
        theme.pkgName = pkg;
        theme.title = "Theme " + pkg;
        theme.tag = "tp-test";
        theme.downloadNum = "12";
        theme.gpUrl = "market://details?id=" + pkg;
        theme.zipUrl = "http://api.themes.example:3001/files/" + pkg + ".apk";
        theme.thumbnails = new ArrayList<>(Arrays.asList("http://api.themes.example:3001/images/" + pkg + ".png"));
        ThemeDao.getInstance(app).cacheList("tp-test", new ArrayList<>(Arrays.asList(theme)));
        Intent intent = new Intent(app, ThemeDetailActivity.class)
                .putExtra("detailFrom", 0).putExtra("tag", "tp-test").putExtra("pkgName", pkg);
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        return ThemeFragTests.find(activity, ThemePageFragment.class);
    }

    @Test
    public void favouriteThenDownloadOpensPlayStore() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemePageFragment page = open("com.zenrinor.theme.tp.one");

        page.getView().findViewById(R.id.favorite).performClick();
        assertTrue(ThemeDao.getInstance(app).isFavorite("com.zenrinor.theme.tp.one"));

        page.getView().findViewById(R.id.btn_cancel_share).performClick();
        page.getView().findViewById(R.id.controlBtn).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("com.android.vending", market.getPackage());
    }

    // An installed theme shows Apply; applying relaunches the launcher with the theme to apply.
    @Test
    public void applyRelaunchesLauncherWithTheTheme() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.zenrinor.theme.tp.two";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ThemePageFragment page = open("com.zenrinor.theme.tp.two");

        page.getView().findViewById(R.id.controlBtn).performClick();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), relaunch.getComponent().getPackageName());
        assertEquals("com.zenrinor.theme.tp.two", relaunch.getStringExtra("theme_apply"));
    }
}
