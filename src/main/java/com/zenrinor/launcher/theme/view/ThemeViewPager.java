package com.zenrinor.launcher.theme.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The preview pager of the online theme and icon-pack detail pages (layouts
 * theme_detail_activity_content and icon_pack_detail_activity_content); the pages use it as a
 * plain ViewPager.
 */
public class ThemeViewPager extends ViewPager {

    public ThemeViewPager(Context context) {
        super(context);
    }

    public ThemeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
