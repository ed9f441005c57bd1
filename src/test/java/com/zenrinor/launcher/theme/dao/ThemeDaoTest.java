/*
 * Covers ThemeDao and IconPackDao, with the stub server answering network requests. Favourites are
 * added and removed, then ThemeTestSupport.setUp clears the singletons, so a fresh getInstance
 * must read them back from storage, as after a restart. cacheList stores a list per category, and
 * fetchThemes returns it at once when not forced. A forced fetch returns null and answers through
 * the Volley listener on the main looper. The local theme list starts with the launcher's own
 * package, and a downloaded theme is inserted once, right behind it.
 */
package com.zenrinor.launcher.theme.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Response;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.bean.ThemeBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Theme and icon-pack data: favourites files, the per-category cache, the first page from the server, local lists. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDaoTest {
    private Context context;

    @Before
    public void setUp() {
        ThemeTestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The package name doubles as the title; these are the only fields the tests need.
     */
    private static ThemeBean theme(String pkg) {
        ThemeBean bean = new ThemeBean();
        bean.pkgName = pkg;
        bean.title = pkg;
        return bean;
    }

    @Test
    public void themeFavouritesSurviveARestartAndCategoriesAreCached() throws Exception {
        ThemeDao dao = ThemeDao.getInstance(context);
        dao.addFavorite(theme("com.zenrinor.theme.blue"));
        dao.addFavorite(theme("com.zenrinor.theme.red"));
        // Removing blue leaves red as the only favourite.
        dao.removeFavorite(theme("com.zenrinor.theme.blue"), true);

        // Clearing the singletons here acts as a restart: the reopened DAO must load the
        // favourites from storage.
        ThemeTestSupport.setUp();
        ThemeDao reopened = ThemeDao.getInstance(context);
        assertEquals(1, reopened.getFavorites().size());
        assertTrue(reopened.isFavorite("com.zenrinor.theme.red"));
        assertFalse(reopened.isFavorite("com.zenrinor.theme.blue"));

        List<ThemeBean> hot = Collections.singletonList(theme("com.zenrinor.theme.gold"));
        reopened.cacheList("hot", hot);
        // With a list cached for the category and the last argument false, fetchThemes returns
        // that same list object; the listener is a no-op because no request is made.
        assertSame(hot, reopened.fetchThemes("hot", r -> { }, null, false));
        // getTheme finds the cached bean by package name and returns the same object.
        assertSame(hot.get(0), reopened.getTheme("com.zenrinor.theme.gold"));

        List<JSONObject> answers = new ArrayList<>();
        Response.Listener<JSONObject> listener = answers::add;
        // true forces a request although "hot" is cached, so the call returns null and the page
        // arrives later.
        assertNull(reopened.fetchThemes("hot", listener, null, true));
        // The answer is delivered on the main looper, which waitFor keeps idling.
        ThemeTestSupport.waitFor(() -> !answers.isEmpty());
        JSONArray data = answers.get(0).getJSONArray("data");
        assertTrue(data.length() > 0);
        assertTrue(data.getJSONObject(0).getString("pname").startsWith("com.zenrinor.theme."));
    }

    @Test
    public void aDownloadedThemeJoinsTheLocalListOnceBehindTheLauncherTheme() {
        ThemeDao dao = ThemeDao.getInstance(context);
        List<ThemeBean> local = dao.getLocalThemes();
        String first = local.get(0).pkgName;
        // The launcher's own theme heads the local list.
        assertEquals(context.getPackageName(), first);
        int size = local.size();

        dao.addLocal(theme("com.zenrinor.theme.green"));
        // A second add of the same package must not grow the list.
        dao.addLocal(theme("com.zenrinor.theme.green"));
        assertEquals(size + 1, dao.getLocalThemes().size());
        assertEquals(first, dao.getLocalThemes().get(0).pkgName);
        // The new theme lands at index 1, after the launcher's theme, not at the end.
        assertEquals("com.zenrinor.theme.green", dao.getLocalThemes().get(1).pkgName);

        // Removing it by package name brings the list back to its first size.
        dao.removeLocal("com.zenrinor.theme.green");
        assertEquals(size, dao.getLocalThemes().size());
    }

    @Test
    public void iconPacksComeFromTheIconPackListAndFavouritesPersist() throws Exception {
        IconPackDao dao = IconPackDao.getInstance(context);
        List<JSONObject> answers = new ArrayList<>();
        Response.Listener<JSONObject> listener = answers::add;
        // A forced fetch for "all" returns null, and the page arrives through the listener.
        assertNull(dao.fetchIconPacks("all", listener, null, true));
        ThemeTestSupport.waitFor(() -> !answers.isEmpty());
        JSONArray data = answers.get(0).getJSONArray("data");
        assertTrue(data.length() > 0);
        for (int i = 0; i < data.length(); i++) {
            // Every entry is an icon-pack package; none is a theme.
            assertTrue(data.getJSONObject(i).getString("pname").startsWith("com.zenrinor.iconpack."));
        }

        IconPackBean pack = new IconPackBean();
        pack.pkgName = data.getJSONObject(0).getString("pname");
        dao.addFavorite(pack);
        // A reset after adding means the favourite must be read back from storage.
        ThemeTestSupport.setUp();
        IconPackDao reopened = IconPackDao.getInstance(context);
        assertTrue(reopened.isFavorite(pack.pkgName));
        reopened.removeFavorite(pack, false);
        // A second reset after the removal checks that the removal was stored too.
        ThemeTestSupport.setUp();
        assertTrue(IconPackDao.getInstance(context).getFavorites().isEmpty());
    }
}
