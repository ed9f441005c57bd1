/*
 * Hosts one CircleNavigator child that fills the frame and relays pager callbacks to it.
 * setNavigator replaces whatever child was there, so only the latest navigator is shown and
 * notified; until one is set, the callbacks are ignored.
 */
package com.zenrinor.launcher.share.ShareIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenrinor.launcher.share.ShareIndicator.navigator.CircleNavigator;

/**
 * Page indicator of the share dialog. It hosts one navigator view and passes the pager's
 * callbacks on to it.
 */
public class ShareIndicator extends FrameLayout {
    private CircleNavigator navigator;

    public ShareIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CircleNavigator navigator) {
        this.navigator = navigator;
        // Clearing the old views first keeps exactly one navigator in the frame.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each relay checks for a navigator, so pager callbacks before setNavigator do nothing.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
