package com.zenrinor.launcher.customview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab strip of the theme and wallpaper stores, on the same dark bar as ThemeToolBar.
 */
public class ThemeTabLayout extends TabLayout {
    public ThemeTabLayout(Context context) {
        super(context);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
