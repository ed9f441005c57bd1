package com.zenrinor.launcher.theme.iconpack;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the icon-pack detail pager. The pages (ThemeListFragment) handle their own state,
 * so nothing is done here.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final IconPackDetailActivity activity;

    PageChangeListener(IconPackDetailActivity activity) {
        this.activity = activity;
    }
}
