package com.zenrinor.launcher.theme;

import android.support.v4.app.Fragment;

import com.zenrinor.launcher.theme.fragment.WallpaperOnlineFragment;

/**
 * The wallpapers of one category or tag ("categories" extra, also the title), in WallpaperOnlineFragment.
 */
public class WallpaperCategoriesListActivity extends ThemeCategoriesListActivity {

    private WallpaperOnlineFragment fragment;

    @Override
    Fragment createList(String category) {
        return fragment = WallpaperOnlineFragment.newInstance(category);
    }

    @Override
    void scrollList(int row) {
        fragment.scrollToPosition(row);
    }
}
