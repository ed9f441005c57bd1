/*
 * Pager adapter for three wallpaper tabs whose titles come from string resources. Positions 0 and
 * 1 get WallpaperOnlineFragment2 and position 2 gets WallpaperCategoriesFragment. Fragments are
 * recorded by position both when getItem creates them and when instantiateItem returns them.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.theme.fragment.WallpaperCategoriesFragment;
import com.zenrinor.launcher.theme.fragment.WallpaperOnlineFragment2;

public class WallpaperTabPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Keeps the fragments instantiated for the pager so callers can reach them by position. An entry is
	 * removed when its page is destroyed, so getFragment may then return null.
	 */
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	/**
	 * Its length fixes the page count, and getPageTitle indexes it directly, so positions must lie
	 * in 0..2.
	 */
	private int[] titleResIds = { 
			R.string.theme_title_latest,
			R.string.theme_title_hottest,
			R.string.theme_title_categories };
	private final Context context;
	
	public WallpaperTabPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}
	
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super may hand back a fragment already held by the FragmentManager without calling
		// getItem, so it is recorded here as well.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Dropping the entry stops getFragment from returning a destroyed page's fragment.
		fragments.remove(position);
	}

	@Override
	public int getCount() {
		return titleResIds.length;
	}
	    
	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		if (position < 2) {
			fragment = WallpaperOnlineFragment2.newInstance(position);
			fragments.put(position, fragment);
		} else {
			fragment = WallpaperCategoriesFragment.newInstance(position);
			fragments.put(position, fragment);
		}
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    return context.getResources().getString(titleResIds[position]);
	}
	
}
