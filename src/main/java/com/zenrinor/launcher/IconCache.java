package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenrinor.launcher.theme.ThemeManager;

import java.util.HashMap;

/**
 * App icons as the current theme draws them, kept per component until flushed (a theme change
 * flushes them).
 */
public class IconCache {

    private final Context context;
    private final HashMap<ComponentName, Bitmap> cache = new HashMap<>();

    public IconCache(Context context) {
        this.context = context;
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = cache.get(component);
        if (icon == null) {
            icon = ThemeManager.getInstance(context).getIconBitmap(component);
            if (icon != null) {
                cache.put(component, icon);
            }
        }
        return icon;
    }

    /** The icon of the activity the intent names; null when it names none. */
    public Bitmap getIcon(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return getIcon(intent.getComponent());
    }

    /**
     * A built-in icon by its drawable name (wallpaper, theme, all_apps, ...), from the theme when it
     * has one; withBackground draws the theme's icon background behind the launcher's own drawable.
     */
    public Drawable getIcon(String name, boolean withBackground) {
        return ThemeManager.getInstance(context).getThemeDrawable(name, withBackground);
    }

    public synchronized void remove(ComponentName component) {
        cache.remove(component);
    }

    public synchronized void flush() {
        cache.clear();
    }
}
