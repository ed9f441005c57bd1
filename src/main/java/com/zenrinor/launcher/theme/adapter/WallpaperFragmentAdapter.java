/*
 * Pages through wallpapers with one ThemeDetailFragment per bean, given its position;
 * FragmentPagerAdapter keeps each created fragment for reuse.
 */
package com.zenrinor.launcher.theme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.fragment.ThemeDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFragmentAdapter extends FragmentPagerAdapter {
    private List<WallpaperBean> wallpapers;

    public WallpaperFragmentAdapter(FragmentManager fm, List<WallpaperBean> wallpapers) {
        super(fm);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (wallpapers == null) {
            this.wallpapers = new ArrayList<WallpaperBean>();
        } else {
            this.wallpapers = wallpapers;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return ThemeDetailFragment.newInstance(position, wallpapers.get(position));
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }
}
