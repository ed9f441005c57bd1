package com.zenrinor.launcher.share.ShareIndicator;

import android.support.v4.view.ViewPager;

/**
 * Helper for binding {@link com.zenrinor.launcher.share.ShareIndicator.ShareIndicator} with {@link ViewPager}.
 */
public class IndicatorBinder {

    /**
     * Registers a page change listener on the ViewPager that keeps the given indicator in sync.
     *
     * @param indicator the indicator whose current item will track the ViewPager
     * @param viewPager the ViewPager to bind the indicator to
     */
    public static void bind(final ShareIndicator indicator,
                            final ViewPager viewPager) {
        // Each call adds another listener and nothing here removes it, so binding one pager twice
        // registers two.
        viewPager.addOnPageChangeListener(new IndicatorPageChangeListener(indicator));
    }
}
