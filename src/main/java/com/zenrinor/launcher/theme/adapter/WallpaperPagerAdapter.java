/*
 * Pages through wallpapers with one WallpaperDetailFragment per bean; as a
 * FragmentStatePagerAdapter it removes pages that leave range and keeps only their saved state.
 */
package com.zenrinor.launcher.theme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.fragment.WallpaperDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class WallpaperPagerAdapter extends FragmentStatePagerAdapter {
    private List<WallpaperBean> wallpapers;

    public WallpaperPagerAdapter(FragmentManager fm, List<WallpaperBean> wallpapers) {
        super(fm);
        // A null list is replaced by an empty one so getCount can return 0.
        if (wallpapers == null) {
            this.wallpapers = new ArrayList<WallpaperBean>();
        } else {
            this.wallpapers = wallpapers;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return WallpaperDetailFragment.newInstance(wallpapers.get(position));
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }
}
