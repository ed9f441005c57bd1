package com.zenrinor.launcher.theme.iconpack;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the icon-pack detail pager. The pages (ThemeListFragment) handle their own state,
 * so nothing is done here.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final IconPackDetailActivity activity;

    PageChangeListener(IconPackDetailActivity activity) {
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
