package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.theme.ThemeCategoriesListActivity;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.WallpaperCategoriesListActivity;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.iconpack.IconPackOnlineActivity;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store lists, each from its screen, against the local server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {

    @Before
    public void startServer() {
        StubServer.start();
    }

    /** The intent that an item of the launcher's bottom menu starts. */
    private static Intent fromLauncherMenu(int itemId) {
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        launcher.getLauncherMenu().setMenuShown(true, false);
        launcher.findViewById(itemId).performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    // Latest tab: first page, then the "next" page when the list is scrolled to its end.
    @Test
    public void wallpaperStoreLoadsMoreAtTheEnd() throws Exception {
        WallpaperOnlineActivity activity = Robolectric.buildActivity(WallpaperOnlineActivity.class,
                fromLauncherMenu(R.id.menu_wallpaper)).setup().get();
        final WallpaperOnlineFragment2 latest = ThemeFragTests.find(activity, WallpaperOnlineFragment2.class);
        ThemeFragTests.waitFor(() -> latest.wallpapers.size() > 0);
        int firstPage = latest.wallpapers.size();

        RecyclerView list = (RecyclerView) latest.getView().findViewById(R.id.recyclerview);
        latest.scrollListener.onScrolled(list, 0, 10);
        ThemeFragTests.waitFor(() -> latest.wallpapers.size() > firstPage);
    }

    @Test
    public void tagListShowsThatTagsWallpapers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperCategoriesListActivity.class)
                .putExtra("categories", "city").putExtra("id", "city");
        WallpaperCategoriesListActivity activity =
                Robolectric.buildActivity(WallpaperCategoriesListActivity.class, intent).setup().get();
        final WallpaperOnlineFragment page = ThemeFragTests.find(activity, WallpaperOnlineFragment.class);
        ThemeFragTests.waitFor(() -> page.wallpapers.size() > 0);
        for (WallpaperBean w : page.wallpapers) {
            assertTrue(w.tags.contains("city"));
        }
    }

    // The categories tab asks in the device's language ("en"), not its locale ("en_US").
    @Test
    public void themeCategoriesTabListsCategories() throws Exception {
        ThemeOnlineActivity activity = Robolectric.buildActivity(ThemeOnlineActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        final CategoryListFragment categories = ThemeFragTests.find(activity, CategoryListFragment.class);
        ThemeFragTests.waitFor(() -> categories.themes.size() > 0);
        assertEquals(3, categories.themes.size());
    }

    @Test
    public void themeStoreAndCategoryList() throws Exception {
        ThemeOnlineActivity store = Robolectric.buildActivity(ThemeOnlineActivity.class,
                fromLauncherMenu(R.id.menu_theme)).setup().get();
        final ThemeOnlineFragment latest = ThemeFragTests.find(store, ThemeOnlineFragment.class);
        ThemeFragTests.waitFor(() -> latest.themes.size() > 0);

        Intent intent = new Intent(store, ThemeCategoriesListActivity.class).putExtra("categories", "dark").putExtra("id", "dark");
        ThemeCategoriesListActivity list = Robolectric.buildActivity(ThemeCategoriesListActivity.class, intent).setup().get();
        final ThemeCategoryFragment dark = ThemeFragTests.find(list, ThemeCategoryFragment.class);
        ThemeFragTests.waitFor(() -> dark.themes.size() > 0);
        for (ThemeBean theme : dark.themes) {
            assertEquals("dark", theme.tag);
        }
    }

    @Test
    public void iconPackStoreLists() throws Exception {
        IconPackOnlineActivity activity = Robolectric.buildActivity(IconPackOnlineActivity.class).setup().get();
        final IconPackOnlineFragment packs = ThemeFragTests.find(activity, IconPackOnlineFragment.class);
        ThemeFragTests.waitFor(() -> packs.iconPacks.size() > 0);
    }
}
