package com.zenrinor.launcher.theme.bean;

import android.graphics.drawable.Drawable;

/**
 * A theme's look for the speed-up widget: background, memory icon and text style.
 */
public class SpeedUpTheme {
    public Drawable backgroundDrawable;
    public Drawable memoryIcon;
    public int textSize;
    public int textColor;
}
