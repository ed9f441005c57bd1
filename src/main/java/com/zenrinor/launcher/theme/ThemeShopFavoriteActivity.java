package com.zenrinor.launcher.theme;

import android.support.v4.view.PagerAdapter;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.adapter.MainTabsAdapter;

/**
 * The favourites: the tabs favourite wallpapers, themes and icon packs.
 */
public class ThemeShopFavoriteActivity extends ThemeShopLocalActivity {

    @Override
    int titleId() {
        return R.string.theme_title_favorite;
    }

    @Override
    PagerAdapter createTabs() {
        return new MainTabsAdapter(getSupportFragmentManager(), this);
    }
}
