package com.zenrinor.launcher.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.enrique.stackblur.StackBlurManager;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;

/**
 * View that carries the blurred launcher wallpaper. apply gives any view that same background.
 */
public class LauncherBlurBackground extends View {

    public LauncherBlurBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the launcher's wallpaper, scaled down by scale, blurred and darkened to about 53%, as
     * the view's background. Without a launcher or a wallpaper the background is left unchanged.
     */
    public static void apply(View view, int scale) {
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        Bitmap wallpaper = launcher == null ? null : launcher.getWallpaperBitmap(scale);
        if (wallpaper == null) {
            return;
        }
        Drawable drawable = new BitmapDrawable(view.getResources(), new StackBlurManager(wallpaper).process(20));
        drawable.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        view.setBackground(drawable);
    }
}
