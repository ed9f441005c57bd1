/*
 * Holds what every theme model shares: the launcher Context, the theme package, its Resources, a
 * component-to-icon-id map and the config strings read from the theme's string resources. A
 * subclass sets resources in load(), then calls initThemeResources and loadThemeConfig. Until
 * resources is set, name lookups return 0 and isLoaded is false. Drawables come from the theme's
 * Resources by id; getDrawableOrFallback can fall back to a drawable of the same name in the
 * launcher app. Title and summary fall back from config values to package data and then to fixed
 * values.
 */
package com.zenrinor.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.theme.bean.SpeedUpTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Common part of a theme model (OurThemeModel) and an icon pack model (IconPackEntity): the
 * package, its Resources and the config values, title and summary that the theme defines as
 * string resources.
 */
public abstract class BaseThemeModel implements ThemeInfo {

    /**
     * loadThemeConfig reads only these names, so a new config key has to be added here.
     */
    static final String[] CONFIG_NAMES = {"theme_title", "theme_summary", "theme_scale",
            "theme_folder_background_scale", "speedup_text_size", "speedup_text_color"};

    /**
     * Marked transient, so serialising the model skips them and a restored copy has them null
     * until set again.
     */
    transient Context context;
    String packageName;
    String type;
    transient Resources resources;
    transient Context themeContext;
    /**
     * Keys are ComponentName.flattenToString() strings, as getComponentIconId looks them up.
     */
    HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
    int versionCode;
    boolean common;
    ArrayList<Integer> previewIds;
    private HashMap<String, String> config = new HashMap<String, String>();

    BaseThemeModel(Context context, String packageName, String type) {
        this.context = context;
        this.packageName = packageName;
        this.type = type;
    }

    public String getThemePackageName() {
        return packageName;
    }

    /** 0 when the theme has no resource of that name and type. */
    public int lookupResourceId(String name, String type) {
        // Before resources is set, every lookup reports 0, the same as a name the theme lacks.
        if (resources == null) {
            return 0;
        }
        return resources.getIdentifier(name, type, getThemePackageName());
    }

    /** The theme package's own Context when it is installed, else the launcher's. */
    void initThemeResources() {
        if (themeContext == null) {
            // Runs only while themeContext is null, so the first result is kept. If the package
            // context can't be created, for example because no such package is installed, the
            // launcher Context is used.
            try {
                themeContext = context.createPackageContext(getThemePackageName(),
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (Exception e) {
                themeContext = context;
            }
        }
    }

    /** Reads the config values the theme defines as string resources. */
    void loadThemeConfig() {
        // Cleared first so a reload drops values the theme no longer defines.
        config.clear();
        for (String name : CONFIG_NAMES) {
            int id = lookupResourceId(name, "string");
            // getIdentifier returns 0 for a missing resource, so only names the theme actually has
            // are read.
            if (id > 0) {
                try {
                    config.put(name, resources.getString(id));
                } catch (Exception e) {
                    // a value that can't be read counts as absent
                }
            }
        }
    }

    public String getConfigValue(String name) {
        return config.get(name);
    }

    /** theme_title, else the installed package's label, else the package name. */
    public String getTitle() {
        String title = getConfigValue("theme_title");
        if (title == null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(getThemePackageName(), 0);
                title = String.valueOf(info.loadLabel(pm));
            } catch (Exception e) {
                title = getThemePackageName();
            }
        }
        return title;
    }

    public String getSummary() {
        String summary = getConfigValue("theme_summary");
        return summary != null ? summary : "";
    }

    /** The preview image saved for this theme (see ThemeManager2.deleteThemePreview), or null. */
    public String getThumbnailPath() {
        File file = new File(ThemeConstants.THEME_PREVIEW_DIR + getThemePackageName() + "_preview");
        return file.exists() ? file.getPath() : null;
    }

    /** The font file that came with the theme (FONT_DIR/<package>.ttf), or null. */
    public String getFontName() {
        File file = new File(ThemeConstants.FONT_DIR + getThemePackageName() + ".ttf");
        return file.exists() ? file.getPath() : null;
    }

    public boolean isLoaded() {
        return resources != null;
    }

    @Override
    public Resources getWallpaperPackage() {
        return getResources();
    }

    @Override
    public int getWallpaperResId() {
        return getWallpaperId();
    }

    public int getComponentIconId(ComponentName componentName) {
        Integer id = iconMap.get(componentName.flattenToString());
        // -1, not 0, marks a component with no mapped icon; getComponentDrawable checks for a
        // negative id.
        return id != null ? id : -1;
    }

    public int getResourceId(String resourceName, String type) {
        return lookupResourceId(resourceName, type);
    }

    public Drawable getDrawableById(int id) {
        // Ids of 0 or below give null without a lookup, so the 0 from a missing name ends in null.
        return id > 0 ? resources.getDrawable(id) : null;
    }

    public Drawable getScaledDrawable(int id, int w, int h) {
        // Ignores the requested width and height and returns the drawable as stored.
        return getDrawableById(id);
    }

    public Drawable getDrawableOrFallback(String name, boolean fallback) {
        Drawable drawable = getDrawableById(lookupResourceId(name, "drawable"));
        if (drawable == null && fallback) {
            drawable = getDrawableByName(name);
        }
        return drawable;
    }

    public boolean isThemeChanged() {
        return false;
    }

    public Drawable getComponentDrawable(ComponentName componentName) {
        int id = getComponentIconId(componentName);
        return id < 0 ? null : getDrawableById(id);
    }

    public Drawable getDrawableByName(String name) {
        int id = getResourceIdFromApp(name, "drawable");
        // Looks the name up in the launcher's own package, not in the theme's.
        return id > 0 ? context.getResources().getDrawable(id) : null;
    }

    public void loadIconMap() {
    }

    public int getResourceIdFromApp(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public void reset() throws Exception {
        // reset simply runs the subclass's load again.
        load();
    }

    public abstract void load() throws Exception;

    public float getIconScale() {
        return 1f;
    }

    public float getFolderBackgroundScale() {
        // These base defaults are fixed; the theme_scale and theme_folder_background_scale config
        // values are not read here.
        return 0.90f;
    }

    public int getWallpaperId() {
        // The theme wallpaper is the drawable named wallpaper_1, or 0 when the theme has none.
        return lookupResourceId("wallpaper_1", "drawable");
    }

    public Resources getResources() {
        return resources;
    }

    public boolean isUninstalled() {
        try {
            // Only NameNotFoundException counts as uninstalled; a package the PackageManager finds
            // returns false.
            context.getPackageManager().getPackageInfo(getThemePackageName(), 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isCommonTheme() {
        return common;
    }

    public SpeedUpTheme getSpeedUpTheme() {
        return null;
    }

    /** Ids of the theme_preview_1..5 drawables that exist, in order. */
    public ArrayList<Integer> getPreviewIds() {
        // Created on the first call and cached, so every caller gets the same list object.
        if (previewIds == null) {
            previewIds = new ArrayList<Integer>();
        }
        return previewIds;
    }
}
