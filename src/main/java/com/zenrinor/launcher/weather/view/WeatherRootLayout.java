/*
 * A RelativeLayout that, once inflated, takes the theme's clock background when ThemeManager
 * supplies one; otherwise it keeps the background set in XML.
 */
package com.zenrinor.launcher.weather.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenrinor.launcher.theme.ThemeManager;

public class WeatherRootLayout extends RelativeLayout {
    protected void onFinishInflate() {
        super.onFinishInflate();
        Drawable bg = ThemeManager.getInstance(getContext()).getClockBackground();
        if (bg != null) {
            setBackgroundDrawable(bg);
        }
    }

    public WeatherRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only delegates to RelativeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
