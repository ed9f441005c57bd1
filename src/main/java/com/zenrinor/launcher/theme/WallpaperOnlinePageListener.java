/*
 * Reacts only to page selection in the online wallpaper pager; the scroll callbacks do nothing.
 */
package com.zenrinor.launcher.theme;

import android.support.v4.view.ViewPager;

import com.zenrinor.launcher.theme.fragment.WallpaperOnlineFragment2;

class WallpaperOnlinePageListener implements ViewPager.OnPageChangeListener {
	final WallpaperOnlineActivity activity;
	
	WallpaperOnlinePageListener(WallpaperOnlineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only the first two pages hold WallpaperOnlineFragment2, so the cast is limited to them.
		// The fragment is fetched by the pager's current item, and only item 1 asks for the
		// permission.
		if (position < 2) {
			WallpaperOnlineFragment2 fragment = (WallpaperOnlineFragment2) activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
			if (activity.viewPager.getCurrentItem() != 0) {
				fragment.requestPermission();
			}
		}
	}
}
