package com.zenrinor.launcher.theme;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the wallpaper detail pager. The pages drive the interstitial ad themselves
 * (WallpaperDetailFragment), so nothing is done here.
 */
class WallpaperDetailPageListener implements ViewPager.OnPageChangeListener {
    final WallpaperDetailActivity activity;

    WallpaperDetailPageListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
