/*
 * Tests WallpaperDao in four areas: parseWallpaper turning a store record into a WallpaperBean,
 * fetchWallpapers paging and its per-key cache, favourites kept in a file, and the local wallpaper
 * list after a theme APK appears. Instances come both from getInstance and from the public
 * constructor; a new WallpaperDao(context) reads stored state afresh, which is how persistence is
 * checked. Network pages come from the stub server and reach a Volley listener on the main looper.
 */
package com.zenrinor.launcher.theme.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.android.volley.Response;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The wallpaper store's data: parsing a wallpaper, the "next" paging and list cache, the favourites file. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDaoTest {
    /**
     * The "latest" list address on the stub host; page 1's "next" link must extend it.
     */
    private static final String LATEST = "http://themes.example/v1/wallpapers/recently/a";
    private Context context;

    @Before
    public void setUp() {
        ThemeTestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a record with every field parseWallpaper reads: author, licence, three image types
     * and tags; the description is the string "null".
     */
    private static JSONObject wallpaper(String id) throws JSONException {
        return new JSONObject().put("id", id).put("title", "T " + id).put("description", "null")
                .put("downloads_count", 7)
                .put("user", new JSONObject().put("name", "A").put("homepage", "http://h").put("description", "bio"))
                .put("license", new JSONObject().put("type", "cc").put("link", "http://l"))
                .put("images", new JSONArray()
                        .put(new JSONObject().put("type", "thumbnail").put("url", "http://t"))
                        .put(new JSONObject().put("type", "image").put("url", "http://i"))
                        .put(new JSONObject().put("type", "max").put("url", "http://m")))
                .put("tags", new JSONArray().put(new JSONObject().put("tag", "sea")));
    }

    @Test
    public void parsesAWallpaperAndMarksAFavourite() throws Exception {
        WallpaperDao dao = WallpaperDao.getInstance(context);
        WallpaperBean bean = WallpaperDao.parseWallpaper(context, wallpaper("w1"));
        // A description given as the string "null" becomes the empty string.
        assertEquals("", bean.description);
        assertEquals("bio", bean.authorDescription);
        assertEquals("http://t", bean.thumbnailImage);
        assertEquals("http://i", bean.image);
        assertEquals("http://m", bean.maxImage);
        // Tags become the list of their tag strings.
        assertEquals("[sea]", bean.tags.toString());
        assertFalse(bean.isFavorite);

        dao.addFavorite(bean);
        // isFavorite is set while parsing, so the same record parsed again after addFavorite comes
        // back marked.
        assertTrue(WallpaperDao.parseWallpaper(context, wallpaper("w1")).isFavorite);

        JSONObject noLicense = wallpaper("w2");
        // Without "license" the record is rejected with a JSONException.
        noLicense.remove("license");
        try {
            WallpaperDao.parseWallpaper(context, noLicense);
            fail("a wallpaper without licence is rejected");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void latestListPagesWithNextAndIsCachedByKey() throws Exception {
        WallpaperDao dao = WallpaperDao.getInstance(context);
        List<JSONObject> pages = new ArrayList<>();
        Response.Listener<JSONObject> listener = pages::add;
        // Nothing is cached under "latest" yet, so the call returns null and requests the page.
        assertNull(dao.fetchWallpapers("latest", LATEST, listener, null, false));
        ThemeTestSupport.waitFor(() -> pages.size() == 1);

        JSONObject first = pages.get(0);
        List<WallpaperBean> list = new ArrayList<>();
        JSONArray data = first.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            list.add(WallpaperDao.parseWallpaper(context, data.getJSONObject(i)));
        }
        // The stub's first page holds 10 records.
        assertEquals(10, list.size());
        String next = first.getString("next");
        // startsWith leaves room for further query parameters after "?page=2".
        assertTrue(next, next.startsWith(LATEST + "?page=2"));

        dao.cacheList("latest", list);
        // Once cached, the same list object comes back and no request is made.
        assertSame(list, dao.fetchWallpapers("latest", LATEST, listener, null, false));

        // Forcing with the next link fetches page 2 whatever the cache holds.
        dao.fetchWallpapers("latest", next, listener, null, true);
        ThemeTestSupport.waitFor(() -> pages.size() == 2);
        String secondId = pages.get(1).getJSONArray("data").getJSONObject(0).getString("id");
        // Page 2's first record differs from page 1's first two, so paging moved on.
        assertNotEquals(list.get(0).id, secondId);
        assertNotEquals(list.get(1).id, secondId);
    }

    @Test
    public void favouritesAreKeptInTheFileAndRemovedOneByOne() throws Exception {
        // The public constructor, not the singleton, so each instance reads the favourites file
        // itself.
        WallpaperDao dao = new WallpaperDao(context);
        dao.addFavorite(WallpaperDao.parseWallpaper(context, wallpaper("a")));
        dao.addFavorite(WallpaperDao.parseWallpaper(context, wallpaper("b")));

        WallpaperDao reopened = new WallpaperDao(context);
        List<WallpaperBean> favorites = reopened.loadFavorites();
        assertEquals(2, favorites.size());
        // The most recently added favourite comes first.
        assertEquals("b", favorites.get(0).id);

        reopened.removeFavorite(favorites.get(0));
        assertFalse(reopened.isFavorite("b"));
        // A fresh instance sees the removal, so it reached the file.
        assertEquals(1, new WallpaperDao(context).loadFavorites().size());
        assertTrue(new WallpaperDao(context).loadFavorites().get(0).id.equals("a"));
    }

    // A theme downloaded while the launcher was closed: the first load after the restart adds the theme's wallpaper
    // to the stored local list and keeps the user's own wallpaper in it.
    @Test
    public void themeWallpaperAddedAfterRestartKeepsTheUserWallpaper() throws Exception {
        String gold = "com.zenrinor.theme.gold";
        WallpaperDao first = new WallpaperDao(context);
        WallpaperBean mine = new WallpaperBean();
        mine.id = "mine";
        // Stores a three-byte local wallpaper under the id "mine".
        first.saveLocalWallpaper(new ByteArrayInputStream(new byte[]{1, 2, 3}), mine);
        // the first run's start-up load (on its own thread) has set up the themes' wallpapers
        ThemeTestSupport.waitFor(() -> LauncherPreference.getInstance().isHasInitThemesWallpaper());
        // The theme APK goes into the common theme folder, named by its package.
        File apk = new File(ThemeConstants.THEME_COMMON_DIR, gold + ".apk");
        try {
            // restarted with the new theme: the first run's load, if still pending, must not see it
            synchronized (first) {
                apk.getParentFile().mkdirs();
                Files.copy(StubServer.data("theme/files/" + gold + ".apk"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // This load is the first one after the restart, and it is the one that must pick
                // up the theme's wallpaper.
                new WallpaperDao(context).loadLocalWallpapers();
            }
            // Yet another fresh instance reads the stored list, so the check is on what was saved.
            List<String> ids = new WallpaperDao(context).loadLocalWallpapers().stream()
                    .map(w -> w.id).collect(Collectors.toList());
            assertTrue(ids.toString(), ids.contains(gold) && ids.contains("mine"));
        } finally {
            // The APK is deleted even on failure, so later tests do not find the theme.
            apk.delete();
        }
    }
}
