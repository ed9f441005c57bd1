/*
 * Exercises the local themes tab, the local theme detail and the detail's reaction to package
 * removal. Before each test, a theme package is installed in the shadow package manager and
 * registered in ThemeDao's local list. The tab is opened by starting ThemeShopLocalActivity with
 * theme extra 1, and grids are laid out before cells are clicked. Each started intent is read from
 * the shadow application, and the next activity is built from that intent. page() picks out the
 * preview fragment showing THEME, since the detail can hold several ThemePreviewFragments.
 */
package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.theme.ThemeLocalDetailActivity;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local themes tab, the local theme detail (ThemePreviewFragment) and its package-removal receiver. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemesTest {
    /**
     * One package name is used for the installed package, the ThemeDao entry and the expected
     * intent extras.
     */
    private static final String THEME = "com.zenrinor.theme.ocean";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installTheme() {
        ThemeTestSupport.setUp();
        PackageInfo pack = new PackageInfo();
        pack.packageName = THEME;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = THEME;
        // Gives the installed package a non-null source path: the test application's own APK path.
        pack.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(pack);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemeBean bean = new ThemeBean();
        bean.pkgName = THEME;
        bean.title = "Ocean";
        ThemeDao.getInstance(app).addLocal(bean); // as the online detail page does after a download
    }

    private ThemePreviewFragment page(ThemeLocalDetailActivity activity) {
        // Calling find idles the main looper, so pending fragment transactions run before the list
        // is searched. Its result is ignored because the first preview fragment may belong to
        // another theme.
        ThemeFragTests.find(activity, ThemePreviewFragment.class);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemePreviewFragment && THEME.equals(((ThemePreviewFragment) f).theme.getPackageName())) {
                return (ThemePreviewFragment) f;
            }
        }
        // Reached when no ThemePreviewFragment shows THEME.
        throw new AssertionError("no page of " + THEME);
    }

    /** Opens Local → Themes: its tab, with the themes it lists. */
    private ThemeTabContentFragment localTab() {
        // Theme extra 1 selects the themes tab. The removal test expects the same value in the
        // intent that returns to the shop.
        Intent tabs = new Intent(app, ThemeShopLocalActivity.class).putExtra("theme", 1);
        ThemeShopLocalActivity shop = Robolectric.buildActivity(ThemeShopLocalActivity.class, tabs).setup().get();
        return ThemeFragTests.find(shop, ThemeTabContentFragment.class);
    }

    @Test
    public void localTabOpensTheThemesDetailWhichApplies() {
        ThemeTabContentFragment tab = localTab();
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.theme_pager_local);
        ThemeFragTests.layOut(grid);
        // The test expects THEME in the second position, so grid child 1 is the cell clicked.
        assertEquals(THEME, tab.themes.get(1).pkgName);
        grid.getChildAt(1).findViewById(R.id.iv_icon).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeLocalDetailActivity.class.getName(), detail.getComponent().getClassName());

        ThemeLocalDetailActivity activity = Robolectric.buildActivity(ThemeLocalDetailActivity.class, detail).setup().get();
        // Tapping the control button on THEME's page must start a relaunch carrying theme_apply
        // and finish the detail activity.
        page(activity).getView().findViewById(R.id.controlBtn).performClick();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(THEME, relaunch.getStringExtra("theme_apply"));
        assertTrue(activity.isFinishing());
    }

    // A theme installed while the launcher runs is listed, though Local had listed the themes before.
    @Test
    public void themeInstalledLaterIsListed() {
        // The launcher is built first so it exists to receive the package-added broadcast that
        // install sends. Each localTab call builds a new shop activity, so the second listing is
        // made after the install.
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        assertEquals(THEME, localTab().themes.get(1).pkgName);
        ThemeFragTests.install(launcher, "com.zenrinor.theme.green");
        List<String> listed = new ArrayList<>();
        for (ThemeBean theme : localTab().themes) {
            listed.add(theme.pkgName);
        }
        // The listed names are the failure message, so a miss shows what the tab held.
        assertTrue(listed.toString(), listed.contains("com.zenrinor.theme.green"));
    }

    @Test
    public void removalOfAnotherPackageKeepsThePageAndItsOwnClosesIt() {
        // Built straight from a pkgName intent rather than through the tab, since only the removal
        // receiver is under test here.
        Intent detail = new Intent(app, ThemeLocalDetailActivity.class).putExtra("pkgName", THEME);
        ThemeLocalDetailActivity activity = Robolectric.buildActivity(ThemeLocalDetailActivity.class, detail).setup().get();
        page(activity);

        // A removal broadcast for another package must leave the page open. Idling the main looper
        // delivers the broadcast before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.zenrinor.theme.other")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Removal of THEME itself must finish the detail, drop THEME from ThemeDao's local themes,
        // and start ThemeShopLocalActivity on the themes tab.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + THEME)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        for (ThemeBean theme : ThemeDao.getInstance(app).getLocalThemes()) {
            assertFalse(THEME.equals(theme.pkgName));
        }
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeShopLocalActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("theme", -1));
    }
}
