/*
 * Loads an ad in the online theme pager when its second page is selected.
 */
package com.zenrinor.launcher.theme;

import android.support.v4.view.ViewPager;

import com.zenrinor.launcher.theme.fragment.ThemeOnlineFragment;

class ThemeOnlinePageListener implements ViewPager.OnPageChangeListener {

    final ThemeOnlineActivity activity;

    ThemeOnlinePageListener(ThemeOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 2 and up are ignored. For 0 and 1, the fragment of the current item is
        // fetched, but loadAd runs only when that item is not 0, so only selecting page 1 triggers
        // it.
        if (position < 2) {
            ThemeOnlineFragment fragment = (ThemeOnlineFragment)
                    activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
            if (activity.viewPager.getCurrentItem() != 0) {
                fragment.loadAd();
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
