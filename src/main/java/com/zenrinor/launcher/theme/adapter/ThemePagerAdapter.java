/*
 * Pages through a list of themes, one ThemePageFragment per theme, given its position and bean.
 */
package com.zenrinor.launcher.theme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.fragment.ThemePageFragment;

import java.util.List;

public class ThemePagerAdapter extends FragmentStatePagerAdapter {
    private List<ThemeBean> themes;

    public ThemePagerAdapter(FragmentManager fm, List<ThemeBean> themeBeans) {
        super(fm);
        // The list is kept, not copied, so getCount reads its current size and changes need
        // notifyDataSetChanged.
        this.themes = themeBeans;
    }

    @Override
    public Fragment getItem(int position) {
        return ThemePageFragment.newInstance(position, themes.get(position));
    }

    @Override
    public int getCount() {
        return themes.size();
    }
}
