/*
 * Pages through a list of ThemeBean items, giving each item a ThemePreviewFragment that
 * FragmentStatePagerAdapter creates on demand.
 */
package com.zenrinor.launcher.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.fragment.ThemePreviewFragment;

import java.util.List;

public class ThemePagerAdapter extends FragmentStatePagerAdapter {

    private List<ThemeBean> themes;
    final ThemeLocalDetailActivity activity;

    public ThemePagerAdapter(ThemeLocalDetailActivity activity, FragmentManager fm, List themes) {
        super(fm);
        this.activity = activity;
        // The list is kept by reference, so later changes to it show up only after
        // notifyDataSetChanged; getCount reads its size on each call.
        this.themes = themes;
    }

    @Override
    public Fragment getItem(int position) {
        return ThemePreviewFragment.newInstance(position, themes.get(position));
    }

    @Override
    public int getCount() {
        return themes.size();
    }
}
