/*
 * Pager adapter with one page per icon pack, each page a ThemeListFragment built from its position
 * and the pack at that index. As a FragmentStatePagerAdapter it may destroy off-screen pages after
 * saving their state.
 */
package com.zenrinor.launcher.theme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.fragment.ThemeListFragment;

import java.util.List;

public class IconPackPagerAdapter extends FragmentStatePagerAdapter {
	private List<IconPackBean> iconPacks;
	
	public IconPackPagerAdapter(FragmentManager fm, List<IconPackBean> iconPacks) {
		super(fm);
		this.iconPacks = iconPacks;
	}

	@Override
	public Fragment getItem(int position) {
		return ThemeListFragment.newInstance(position, iconPacks.get(position));
	}

	@Override
	public int getCount() {
		return iconPacks.size();
	}

}
