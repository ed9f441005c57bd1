/*
 * Forwards each ViewPager callback unchanged to the ShareIndicator it was built with, which hands
 * it on to its navigator.
 */
package com.zenrinor.launcher.share.ShareIndicator;

import android.support.v4.view.ViewPager;

/**
 * Keeps a ShareIndicator in step with the ViewPager it is bound to.
 */
class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Fixed at construction; every callback goes to this one indicator, which drops it while it
     * has no navigator.
     */
    final ShareIndicator indicator;

    IndicatorPageChangeListener(ShareIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }
}
