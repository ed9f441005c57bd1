/*
 * Drives the online theme detail page through Robolectric and checks which activity the control
 * button starts. The helper open caches one ThemeBean under the tag "tp-test" and passes that tag
 * and the package name as extras, so ThemeDetailActivity finds the bean in ThemeDao rather than
 * fetching it. What the control button does depends on the package manager: the first test leaves
 * the package uninstalled, and the second installs it first so the page offers Apply. The third
 * test goes from the store list through the download manager to the relaunched launcher, then
 * deletes the saved apk so later runs start without it.
 */
package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.theme.ThemeDetailActivity;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online theme detail page (ThemePageFragment in ThemeDetailActivity): favourite, Play Store, download and apply. */
@RunWith(RobolectricTestRunner.class)
public class ThemePageFragmentTest {

    /**
     * Package the store test expects as the first listed theme; it also names the apk file that
     * test removes in its finally block.
     */
    private static final String GOLD = "com.zenrinor.theme.gold";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one theme for the given package, caches it as a one-item list under "tp-test", and
     * opens the detail activity with detailFrom 0, that tag and the package name. The extras name
     * the same tag and package the bean was cached under, so the activity can look it up from
     * ThemeDao; the found ThemePageFragment is returned.
     */
    private ThemePageFragment open(String pkg) {
        ThemeBean theme = new ThemeBean();
        theme.pkgName = pkg;
        theme.title = "Theme " + pkg;
        theme.tag = "tp-test";
        theme.downloadNum = "12";
        theme.gpUrl = "market://details?id=" + pkg;
        theme.zipUrl = "http://api.themes.example:3001/files/" + pkg + ".apk";
        theme.thumbnails = new ArrayList<>(Arrays.asList("http://api.themes.example:3001/images/" + pkg + ".png"));
        // The cache is keyed by tag, so a second call with another package replaces the list under
        // the same tag.
        ThemeDao.getInstance(app).cacheList("tp-test", new ArrayList<>(Arrays.asList(theme)));
        Intent intent = new Intent(app, ThemeDetailActivity.class)
                .putExtra("detailFrom", 0).putExtra("tag", "tp-test").putExtra("pkgName", pkg);
        // setup() runs create, start and resume, so the fragment has a view before the test clicks
        // in it.
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        return ThemeFragTests.find(activity, ThemePageFragment.class);
    }

    /**
     * With the package not installed, favouriting is stored in ThemeDao and the control button
     * sends a view intent to the Play Store.
     */
    @Test
    public void favouriteThenDownloadOpensPlayStore() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemePageFragment page = open("com.zenrinor.theme.tp.one");

        page.getView().findViewById(R.id.favorite).performClick();
        assertTrue(ThemeDao.getInstance(app).isFavorite("com.zenrinor.theme.tp.one"));

        page.getView().findViewById(R.id.btn_cancel_share).performClick();
        page.getView().findViewById(R.id.controlBtn).performClick();
        // Takes one recorded start off Robolectric's list; this test expects it to be the market
        // intent raised by the control click.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The intent is pinned to the Play Store app's package rather than left to any handler of
        // market links.
        assertEquals("com.android.vending", market.getPackage());
    }

    // An installed theme shows Apply; applying relaunches the launcher with the theme to apply.
    @Test
    public void applyRelaunchesLauncherWithTheTheme() {
        // Registering the package with the shadow package manager is what lets the page treat the
        // theme as installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.zenrinor.theme.tp.two";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ThemePageFragment page = open("com.zenrinor.theme.tp.two");

        page.getView().findViewById(R.id.controlBtn).performClick();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        // The relaunch targets a component of this app itself and names the theme to apply in the
        // theme_apply extra.
        assertEquals(app.getPackageName(), relaunch.getComponent().getPackageName());
        assertEquals("com.zenrinor.theme.tp.two", relaunch.getStringExtra("theme_apply"));
    }

    // No Play Store on the device: the store's theme comes through the download manager (which pauses it a moment,
    // waiting for network), and Apply relaunches the launcher, which takes the theme's wallpaper and app icons from
    // the downloaded package.
    @Test
    public void storeThemeDownloadsAndApplies() throws Exception {
        ThemeTestSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities(true), Robolectric throws when no activity resolves an intent, so
        // the market intent cannot be taken and the page has to use the download path.
        shadowOf(app).checkActivities(true);
        // The download lands in THEME_COMMON_DIR as <package>.apk; deleting it in finally keeps a
        // later test from finding the theme already downloaded.
        File saved = new File(ThemeConstants.THEME_COMMON_DIR, GOLD + ".apk");
        try {
            ThemeOnlineActivity store = Robolectric.buildActivity(ThemeOnlineActivity.class).setup().get();
            final ThemeOnlineFragment latest = ThemeFragTests.find(store, ThemeOnlineFragment.class);
            // The store list fills later than setup returns; waitFor polls until at least one
            // theme has arrived.
            ThemeTestSupport.waitFor(() -> latest.themes.size() > 0);
            assertEquals(GOLD, latest.themes.get(0).pkgName);
            RecyclerView list = (RecyclerView) latest.getView().findViewById(R.id.recyclerview);
            // The RecyclerView has no window here, so it is laid out by hand to give getChildAt(0)
            // a row to click.
            ThemeFragTests.layOut(list);
            list.getChildAt(0).findViewById(R.id.niv_one).performClick();
            // Robolectric only records the started intent; building ThemeDetailActivity from it is
            // what actually opens the detail page.
            ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                    shadowOf(store).getNextStartedActivity()).setup().get();
            final ThemePageFragment page = ThemeFragTests.find(detail, ThemePageFragment.class);
            assertEquals(GOLD, page.theme.pkgName);
            final TextView control = (TextView) page.getView().findViewById(R.id.controlBtn);
            control.performClick();

            // Both calls act on the id the page got from the download manager: the download first
            // passes through a paused state, then completes.
            ThemeFragTests.pauseDownload(page.downloadId);
            ThemeFragTests.completeDownload(page.downloadId);
            final String apply = app.getString(R.string.theme_control_apply);
            // getText returns a CharSequence, so contentEquals compares by content; the loop waits
            // until the button shows the apply label.
            ThemeTestSupport.waitFor(() -> apply.contentEquals(control.getText()));
            control.performClick();
            Intent relaunch = shadowOf(app).getNextStartedActivity();
            // Building the launcher from the relaunch intent hands it the theme_apply extra, which
            // makes it load the theme from the downloaded package.
            ZenriNor home = Robolectric.buildActivity(ZenriNor.class, relaunch).setup().get();

            ThemeManager manager = ThemeManager.getInstance(app);
            assertEquals(GOLD, manager.getCurrentPackage());
            // The component is not an installed app, so the icon can only come from the theme; the
            // centre pixel is read, away from the icon's edges.
            Bitmap icon = manager.getIconBitmap(new ComponentName("com.example.mail", "com.example.mail.MainActivity"));
            assertEquals(0xFFE65100, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(app));
            // The wallpaper may be set after the launcher's setup returns, so the test polls until
            // a system wallpaper exists.
            ThemeTestSupport.waitFor(() -> wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals(0xFFFFB300, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            // the device tells the home the wallpaper changed: the home in view paints the theme's wallpaper
            home.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // Runs the wallpaper-changed receiver and any work it posts before the home's
            // wallpaper bitmap is read.
            ShadowLooper.idleMainLooper();
            assertEquals(0xFFFFB300, home.getWallpaperBitmap(1).getPixel(0, 0));
        } finally {
            saved.delete();
        }
    }
}
