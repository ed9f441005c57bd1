package com.zenrinor.launcher.theme;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the wallpaper detail pager. The pages drive the interstitial ad themselves
 * (WallpaperDetailFragment), so nothing is done here.
 */
class WallpaperDetailPageListener extends ViewPager.SimpleOnPageChangeListener {
    final WallpaperDetailActivity activity;

    WallpaperDetailPageListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
