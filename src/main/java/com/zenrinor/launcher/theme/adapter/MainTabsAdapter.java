/*
 * Supplies the three main pager tabs: online wallpapers, favorite themes and icon packs. Titles
 * come from titleIds by position, and getItem builds a new fragment per position;
 * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.fragment.FavoriteThemeFragment;
import com.zenrinor.launcher.theme.fragment.IconPackTabFragment;
import com.zenrinor.launcher.theme.fragment.WallpaperTabFragment;

public class MainTabsAdapter extends FragmentPagerAdapter {
    private Context context;
    private int[] titleIds = new int[] {R.string.theme_title_wallpaper, R.string.theme_title_theme,
            R.string.theme_title_icon_pack};

    public MainTabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return WallpaperTabFragment.newInstance();
        } else if (position == 1) {
            return FavoriteThemeFragment.newInstance();
        } else {
            return IconPackTabFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleIds[position]);
    }
}
