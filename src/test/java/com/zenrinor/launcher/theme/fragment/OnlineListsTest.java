package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.RequestQueue;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.theme.ThemeCategoriesListActivity;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.launcher.theme.WallpaperCategoriesListActivity;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.iconpack.IconPackOnlineActivity;
import com.zenrinor.launcher.util.VolleyHelper;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        ThemeTestSupport.waitFor(() -> latest.wallpapers.size() > 0);
        int firstPage = latest.wallpapers.size();

        // The first page fills a phone screen; scrolled to its end, the list asks for the next page.
        RecyclerView list = ThemeFragTests.layOut((RecyclerView) latest.getView().findViewById(R.id.recyclerview));
        assertTrue(list.getChildCount() < list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        ThemeTestSupport.waitFor(() -> latest.wallpapers.size() > firstPage);
    }

    // Pull to refresh replaces the list; a failed page (an unknown list, 404) shows Retry, which reloads the first page.
    @Test
    public void wallpaperStoreRefreshesAndRetriesAfterAnError() throws Exception {
        WallpaperOnlineActivity activity = Robolectric.buildActivity(WallpaperOnlineActivity.class).setup().get();
        final WallpaperOnlineFragment2 latest = ThemeFragTests.find(activity, WallpaperOnlineFragment2.class);
        ThemeTestSupport.waitFor(() -> latest.wallpapers.size() > 0);
        int firstPage = latest.wallpapers.size();

        pull(latest.refreshLayout);
        assertTrue(latest.refreshLayout.isRefreshing());
        // the spinner's animation ends, the listener reloads, and the answer stops the spinner
        ThemeTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !latest.refreshLayout.isRefreshing();
        });
        assertEquals(firstPage, latest.wallpapers.size());

        latest.nextUrl = "http://themes.example/v1/wallpapers/gone/a?page=2";
        ThemeFragTests.layOut((RecyclerView) latest.getView().findViewById(R.id.recyclerview)).scrollBy(0, 5000);
        ThemeTestSupport.waitFor(() -> latest.retryArea.getVisibility() == View.VISIBLE);
        latest.getView().findViewById(R.id.retry_button).performClick();
        ThemeTestSupport.waitFor(() -> latest.retryArea.getVisibility() == View.GONE && latest.progressBar.getVisibility() == View.GONE);
        assertEquals(firstPage, latest.wallpapers.size());
    }

    /** A downward drag far past the refresh distance, as a finger gives it. */
    private static void pull(View layout) {
        float[] ys = {10, 300, 1500, 1500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(0, i * 20L, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    // Categories tab: a tapped category opens its list, which holds only that category's wallpapers.
    @Test
    public void wallpaperCategoryOpensItsList() throws Exception {
        WallpaperOnlineActivity store = Robolectric.buildActivity(WallpaperOnlineActivity.class).setup().get();
        ((ViewPager) store.findViewById(R.id.container)).setCurrentItem(2);
        final WallpaperCategoriesFragment tab = ThemeFragTests.find(store, WallpaperCategoriesFragment.class);
        ThemeTestSupport.waitFor(() -> tab.categories.size() > 0);
        RecyclerView grid = ThemeFragTests.layOut((RecyclerView) tab.getView().findViewById(R.id.recyclerview));
        grid.getChildAt(0).findViewById(R.id.niv_one).performClick();

        Intent intent = shadowOf(store).getNextStartedActivity();
        String category = intent.getStringExtra("categories");
        assertEquals(tab.categories.get(0).category, category);
        WallpaperCategoriesListActivity activity =
                Robolectric.buildActivity(WallpaperCategoriesListActivity.class, intent).setup().get();
        final WallpaperOnlineFragment page = ThemeFragTests.find(activity, WallpaperOnlineFragment.class);
        ThemeTestSupport.waitFor(() -> page.wallpapers.size() > 0);
        for (WallpaperBean w : page.wallpapers) {
            assertTrue(w.tags.contains(category));
        }
    }

    // The categories tab asks in the device's language ("en"), not its locale ("en_US").
    @Test
    public void themeCategoriesTabListsCategories() throws Exception {
        ThemeOnlineActivity activity = Robolectric.buildActivity(ThemeOnlineActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        final CategoryListFragment categories = ThemeFragTests.find(activity, CategoryListFragment.class);
        ThemeTestSupport.waitFor(() -> categories.themes.size() > 0);
        assertEquals(3, categories.themes.size());
    }

    // Recreated (as on rotation), the store gets its tabs back from the saved state: a swipe to the hottest tab still works.
    @Test
    public void recreatedThemeStoreSwipesToTheHottestTab() throws Exception {
        ActivityController<ThemeOnlineActivity> store = Robolectric.buildActivity(ThemeOnlineActivity.class).setup();
        store.recreate();
        ((ViewPager) store.get().findViewById(R.id.container)).setCurrentItem(1);
        // its neighbour, the categories tab, loads its list
        final CategoryListFragment categories = ThemeFragTests.find(store.get(), CategoryListFragment.class);
        ThemeTestSupport.waitFor(() -> categories.themes.size() > 0);
    }

    @Test
    public void themeStoreAndCategoryList() throws Exception {
        ThemeOnlineActivity store = Robolectric.buildActivity(ThemeOnlineActivity.class,
                fromLauncherMenu(R.id.menu_theme)).setup().get();
        final ThemeOnlineFragment latest = ThemeFragTests.find(store, ThemeOnlineFragment.class);
        ThemeTestSupport.waitFor(() -> latest.themes.size() > 0);
        // Load-more asks from the number of themes held, not of two-theme rows: past the last page none repeat.
        int held = latest.themes.size();
        List<String> asked = new CopyOnWriteArrayList<>();
        RequestQueue.RequestFinishedListener<Object> recently = request -> {
            if (request.getUrl().contains("/recently/")) {
                asked.add(request.getUrl());
            }
        };
        VolleyHelper.getRequestQueue(store).addRequestFinishedListener(recently);
        latest.loadData(false);
        ThemeTestSupport.waitFor(() -> !asked.isEmpty());
        // the queue outlives this test: later tests' requests don't reach this listener
        VolleyHelper.getRequestQueue(store).removeRequestFinishedListener(recently);
        assertEquals(held, latest.themes.size());

        Intent intent = new Intent(store, ThemeCategoriesListActivity.class).putExtra("categories", "dark").putExtra("id", "dark");
        ThemeCategoriesListActivity list = Robolectric.buildActivity(ThemeCategoriesListActivity.class, intent).setup().get();
        final ThemeCategoryFragment dark = ThemeFragTests.find(list, ThemeCategoryFragment.class);
        ThemeTestSupport.waitFor(() -> dark.themes.size() > 0);
        for (ThemeBean theme : dark.themes) {
            assertEquals("dark", theme.tag);
        }
    }

    @Test
    public void iconPackStoreLists() throws Exception {
        IconPackOnlineActivity activity = Robolectric.buildActivity(IconPackOnlineActivity.class).setup().get();
        final IconPackOnlineFragment packs = ThemeFragTests.find(activity, IconPackOnlineFragment.class);
        ThemeTestSupport.waitFor(() -> packs.iconPacks.size() > 0);
    }
}
