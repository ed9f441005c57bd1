/*
 * Supplies the three tabs of locally installed resources: wallpapers, themes and icon packs,
 * titled from titleIds. FragmentPagerAdapter reuses fragments it already created, so getItem
 * builds each one only on first need.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.fragment.IconPackLocalFragment;
import com.zenrinor.launcher.theme.fragment.ThemeTabContentFragment;
import com.zenrinor.launcher.theme.fragment.WallpaperLocalFragment;

public class ResourceTabsAdapter extends FragmentPagerAdapter {
    private Context context;
    private int[] titleIds = new int[] {R.string.theme_title_wallpaper, R.string.theme_title_theme,
            R.string.theme_title_icon_pack};

    public ResourceTabsAdapter(FragmentManager fm, Context context) {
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
            // The wallpaper fragment receives its tab position, which is 0 on this branch.
            return WallpaperLocalFragment.newInstance(position);
        } else if (position == 1) {
            return ThemeTabContentFragment.newInstance();
        } else {
            return IconPackLocalFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be 0 to 2, and titleIds order has to match the branches in getItem.
        return context.getResources().getString(titleIds[position]);
    }
}
