package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.dao.IconPackDao;
import com.zenrinor.launcher.theme.iconpack.IconPackDetailActivity;
import com.zenrinor.launcher.theme.iconpack.IconPackLocalDetailActivity;
import com.zenrinor.launcher.theme.iconpack.IconPackOnlineActivity;
import com.zenrinor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Icon packs: store detail, download through the download manager, its local detail, apply; the local tab's detail deletes a downloaded pack. */
@RunWith(RobolectricTestRunner.class)
public class IconPacksTest {
    private static final String PACK = "com.zenrinor.iconpack.round";
    private static final String SQUARE = "com.zenrinor.iconpack.square";
    /** The pack's appfilter.xml maps this activity to its drawable round_mail (solid 0xFFFF8800). */
    private static final ComponentName MAPPED = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ThemeTestSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The downloaded pack would stay in the shared storage folder for later tests. */
    @After
    public void removePack() {
        new File(ThemeConstants.ICON_PACK_DIR, PACK + ".apk").delete();
    }

    /** Opens Local → Icon packs: its tab, with the packs it lists. */
    private IconPackLocalFragment localTab() {
        Intent tabs = new Intent(app, ThemeShopLocalActivity.class).putExtra("theme", 2);
        ThemeShopLocalActivity shop = Robolectric.buildActivity(ThemeShopLocalActivity.class, tabs).setup().get();
        return ThemeFragTests.find(shop, IconPackLocalFragment.class);
    }

    /** Opens the local tab of icon packs, which lists the pack first, and taps it: the intent that it starts. */
    private Intent tapPackInLocalTab() {
        IconPackLocalFragment tab = localTab();
        assertEquals(PACK, tab.iconPacks.get(0).pkgName);
        RecyclerView grid = ThemeFragTests.layOut((RecyclerView) tab.getView().findViewById(R.id.theme_pager_local));
        grid.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    // No Play Store on the device: the pack comes through the download manager (which pauses it a moment,
    // waiting for network), then Apply relaunches the launcher, which draws the mapped app's icon from the downloaded file.
    @Test
    public void storeDetailDownloadsAndAppliesThePack() throws Exception {
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(MAPPED);
        IconPackOnlineActivity store = Robolectric.buildActivity(IconPackOnlineActivity.class).setup().get();
        final IconPackOnlineFragment packs = ThemeFragTests.find(store, IconPackOnlineFragment.class);
        ThemeTestSupport.waitFor(() -> packs.iconPacks.size() > 0);
        RecyclerView list = (RecyclerView) packs.getView().findViewById(R.id.recyclerview);
        ThemeFragTests.layOut(list);
        list.getChildAt(0).findViewById(R.id.niv_one).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();

        IconPackDetailActivity activity = Robolectric.buildActivity(IconPackDetailActivity.class, detail).setup().get();
        final ThemeListFragment page = ThemeFragTests.find(activity, ThemeListFragment.class);
        assertEquals(PACK, page.iconPack.pkgName);
        final TextView control = (TextView) page.getView().findViewById(R.id.controlBtn);
        control.performClick();

        ThemeFragTests.pauseDownload(page.downloadId);
        ThemeFragTests.completeDownload(page.downloadId);
        final String apply = app.getString(R.string.theme_control_apply);
        ThemeTestSupport.waitFor(() -> apply.contentEquals(control.getText()));

        // The download is in the local tab at once, and its detail opens as an icon pack.
        Robolectric.buildActivity(IconPackLocalDetailActivity.class, tapPackInLocalTab()).setup();

        control.performClick();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(PACK, relaunch.getStringExtra("theme_apply"));
        Robolectric.buildActivity(ZenriNor.class, relaunch).setup();
        ThemeManager manager = ThemeManager.getInstance(app);
        assertEquals(PACK, manager.getCurrentPackage());
        Bitmap icon = manager.getIconBitmap(MAPPED);
        assertEquals(0xFFFF8800, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    // Installed after start-up, the pack is found by its activity answering the icon-pack look-ups: its local detail opens as an icon pack.
    @Test
    public void packInstalledAfterStartUpOpensAsAnIconPack() throws Exception {
        ThemeFragTests.install(Robolectric.buildActivity(ZenriNor.class).setup().get(), PACK);
        IconPackLocalDetailActivity activity = Robolectric.buildActivity(IconPackLocalDetailActivity.class, tapPackInLocalTab()).setup().get();
        ThemeFragTests.find(activity, IconPackDetailFragment.class);
    }

    // A second pack installed while the launcher runs is listed with the first; removed, it is no longer listed.
    @Test
    public void secondPackInstalledIsListedWithTheFirstUntilRemoved() throws Exception {
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        ThemeFragTests.install(launcher, SQUARE);
        assertEquals(SQUARE, localTab().iconPacks.get(0).pkgName);
        ThemeFragTests.install(launcher, PACK);
        assertEquals(new HashSet<>(Arrays.asList(SQUARE, PACK)),
                localTab().iconPacks.stream().map(pack -> pack.pkgName).collect(Collectors.toSet()));
        ThemeFragTests.uninstall(launcher, PACK);
        assertEquals(Arrays.asList(SQUARE), localTab().iconPacks.stream().map(pack -> pack.pkgName).collect(Collectors.toList()));
    }

    @Test
    public void localTabOpensTheDownloadedPackWhichDeletes() throws Exception {
        File apk = new File(ThemeConstants.ICON_PACK_DIR, PACK + ".apk");
        apk.getParentFile().mkdirs();
        Files.copy(StubServer.data("theme/files/" + PACK + ".apk"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);

        Intent detail = tapPackInLocalTab();
        assertEquals(IconPackLocalDetailActivity.class.getName(), detail.getComponent().getClassName());

        IconPackLocalDetailActivity activity = Robolectric.buildActivity(IconPackLocalDetailActivity.class, detail).setup().get();
        ThemeFragTests.find(activity, IconPackDetailFragment.class);
        shadowOf(activity).clickMenuItem(R.id.action_remove);
        assertTrue(activity.isFinishing());
        assertFalse(apk.exists());
        for (IconPackBean local : IconPackDao.getInstance(app).getIconPacks()) {
            assertFalse(PACK.equals(local.pkgName));
        }
    }
}
