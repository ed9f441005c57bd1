/*
 * Checks that an item saved as a favourite through its DAO appears in the favourites screen's
 * grid. Tapping its first cell must start the matching detail activity with detailFrom 2 and the
 * item's key. Each test saves the favourite before building the activity, so the grid already
 * holds it when the activity is set up. firstCell then lays the grid out so its rows exist as
 * child views before the click.
 */
package com.zenrinor.launcher.theme.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeDetailActivity;
import com.zenrinor.launcher.theme.ThemeShopFavoriteActivity;
import com.zenrinor.launcher.theme.WallpaperDetailActivity;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.theme.dao.WallpaperDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The favourites screen (ThemeShopFavoriteActivity): wallpaper and theme grids open the details. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteGridsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the view with imageId inside the grid's first row. Without layOut the RecyclerView
     * has no children, and getChildAt(0) would return null.
     */
    private static View firstCell(android.support.v4.app.Fragment tab, int imageId) {
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recyclerview);
        ThemeFragTests.layOut(grid);
        return grid.getChildAt(0).findViewById(imageId);
    }

    @Test
    public void favouriteWallpaperOpensItsDetail() {
        WallpaperBean w = new WallpaperBean();
        w.id = "fav-wallpaper-1";
        w.thumbnailImage = "http://theme.store.example/images/fav.png";
        WallpaperDao.getInstance(app).addFavorite(w);
        ThemeShopFavoriteActivity activity = Robolectric.buildActivity(ThemeShopFavoriteActivity.class).setup().get();
        WallpaperTabFragment tab = ThemeFragTests.find(activity, WallpaperTabFragment.class);

        // Wallpaper rows are clicked on wallpaper_favorite and theme rows on niv_one, because each
        // grid's row uses its own image view id.
        firstCell(tab, R.id.wallpaper_favorite).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail this check rather than pass by accident.
        assertEquals(2, next.getIntExtra("detailFrom", -1));
        assertEquals("fav-wallpaper-1", next.getStringExtra("wallpaperId"));
    }

    @Test
    public void favouriteThemeOpensItsDetail() {
        ThemeBean theme = new ThemeBean();
        theme.pkgName = "com.zenrinor.theme.fav.one";
        theme.title = "Fav";
        // A one-element thumbnail list is given so the theme row has an image URL to bind.
        theme.thumbnails = new ArrayList<>(Arrays.asList("http://api.themes.example:3001/images/fav.png"));
        ThemeDao.getInstance(app).addFavorite(theme);
        ThemeShopFavoriteActivity activity = Robolectric.buildActivity(ThemeShopFavoriteActivity.class).setup().get();
        FavoriteThemeFragment tab = ThemeFragTests.find(activity, FavoriteThemeFragment.class);

        firstCell(tab, R.id.niv_one).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("detailFrom", -1));
        // A theme's detail is keyed by its package name under pkgName, while a wallpaper's is
        // keyed by its id under wallpaperId.
        assertEquals("com.zenrinor.theme.fav.one", next.getStringExtra("pkgName"));
    }
}
