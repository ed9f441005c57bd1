/*
 * Supplies a ViewPager with one detail fragment per icon pack, each built from its position and
 * the pack stored at that position.
 */
package com.zenrinor.launcher.theme.iconpack;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.fragment.IconPackDetailFragment;

import java.util.List;

public class IconPackPagerAdapter extends FragmentStatePagerAdapter {
    final IconPackLocalDetailActivity activity;
    private List<IconPackBean> iconPacks;

    public IconPackPagerAdapter(IconPackLocalDetailActivity activity, FragmentManager fm, List iconPacks) {
        super(fm);
        this.activity = activity;
        // The list is stored by reference and not copied, so later changes to it also change
        // getCount.
        this.iconPacks = iconPacks;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created whenever the pager needs the page at this position.
        return IconPackDetailFragment.newInstance(position, iconPacks.get(position));
    }

    @Override
    public int getCount() {
        return iconPacks.size();
    }
}
