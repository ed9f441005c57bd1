/*
 * Opens the two wallpaper detail pages on beans stored through WallpaperDao: the online page reads
 * a list cached under a tag, and the local page reads a saved wallpaper by id. The online test
 * checks that favouriting is stored and that a tag chip opens the category list for that tag. The
 * local test checks that a pause and resume do not add the tag chips twice, and that the remove
 * menu item deletes the wallpaper and finishes the activity.
 */
package com.zenrinor.launcher.theme.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.WallpaperCategoriesListActivity;
import com.zenrinor.launcher.theme.WallpaperDetailActivity;
import com.zenrinor.launcher.theme.WallpaperLocalDetailActivity;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper detail pages: online (WallpaperDetailFragment) and local (ThemeDetailFragment). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns a bean whose title comes from the id and whose tags keep the given order; the pages
     * show one chip per tag under R.id.tags.
     */
    private static WallpaperBean wallpaper(String id, String... tags) {
        WallpaperBean w = new WallpaperBean();
        w.id = id;
        w.title = "Title " + id;
        w.tags = new ArrayList<>(Arrays.asList(tags));
        return w;
    }

    // The device has no share targets here: the page must still open (it indexed targets 0 and 1).
    @Test
    public void onlineDetailFavouritesAndOpensTagList() throws Exception {
        WallpaperBean w = wallpaper("wd-online-1", "sky");
        // The list is cached under "wd-test", and the intent's tag and wallpaperId extras point at
        // this bean.
        WallpaperDao.getInstance(app).cacheList("wd-test", new ArrayList<>(Arrays.asList(w)));
        Intent intent = new Intent(app, WallpaperDetailActivity.class)
                .putExtra("detailFrom", 0).putExtra("tag", "wd-test").putExtra("wallpaperId", w.id);
        WallpaperDetailActivity activity = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        WallpaperDetailFragment page = ThemeFragTests.find(activity, WallpaperDetailFragment.class);

        page.getView().findViewById(R.id.favorite).performClick();
        assertTrue(WallpaperDao.getInstance(app).isFavorite(w.id));

        ((ViewGroup) page.getView().findViewById(R.id.tags)).getChildAt(0).performClick();
        // The first chip is the only tag, "sky", so the category list must be started with that
        // tag in its categories extra.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperCategoriesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sky", next.getStringExtra("categories"));
    }

    @Test
    public void localDetailBindsTagsOnceAndDeletesPlainWallpaper() throws Exception {
        WallpaperBean w = wallpaper("wd-local-1", "a", "b");
        // Stores the bean together with a three-byte image through the local path, so the local
        // detail page can load it by id.
        WallpaperDao.getInstance(app).saveLocalWallpaper(new ByteArrayInputStream(new byte[]{1, 2, 3}), w);
        Intent intent = new Intent(app, WallpaperLocalDetailActivity.class)
                .putExtra("detailFrom", 1).putExtra("wallpaperId", w.id);
        // The controller is kept so the same activity can be paused and resumed afterwards.
        ActivityController<WallpaperLocalDetailActivity> controller =
                Robolectric.buildActivity(WallpaperLocalDetailActivity.class, intent).setup();
        ThemeDetailFragment page = ThemeFragTests.find(controller.get(), ThemeDetailFragment.class);

        // A resume binds the page again; two tags must still give two chips, not four.
        controller.pause().resume();
        assertEquals(2, ((ViewGroup) page.getView().findViewById(R.id.tags)).getChildCount());

        // clickMenuItem runs the activity's options-item handling for the remove item.
        shadowOf(controller.get()).clickMenuItem(R.id.action_remove);
        assertTrue(controller.get().isFinishing());
        // After removal, the id must not appear among any of the remaining local wallpapers.
        for (WallpaperBean local : WallpaperDao.getInstance(app).getLocalWallpapers()) {
            assertFalse(w.id.equals(local.id));
        }
    }
}
