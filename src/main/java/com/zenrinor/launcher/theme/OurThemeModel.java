/*
 * Theme model backed by a theme's Android resources. load picks the Resources to read from: the
 * launcher's own, an installed theme package, or a common theme applied through ThemeManager2. It
 * then builds the component-to-icon map and the theme config. Drawable lookups try the theme's
 * resources first and, where asked, fall back to the launcher's own resource of the same name. The
 * version code taken at load lets isThemeChanged tell when the theme package was updated, and
 * reset reloads everything. The constructor calls load, so no model is constructed when no
 * resources are found.
 */
package com.zenrinor.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.bean.SpeedUpTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OurThemeModel extends BaseThemeModel implements Serializable {

    private static String themePackagePrefix = "com.zenrinor.launcher";

    /**
     * Throws if load finds no resources; ThemeManager catches that and treats the package as
     * having no model.
     */
    public OurThemeModel(Context context, String packageName, String type) throws Exception {
        super(context, packageName, type);
        load();
    }

    /**
     * Reads the theme package's current version code, returning 1 when the package can't be found
     * or the lookup fails.
     */
    private int getVersionCode() {
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    getThemePackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public int getComponentIconId(ComponentName componentName) {
        // Keys are flattened component strings, matching the component attribute read by
        // loadIconMap; -1 means there is no themed icon.
        if (iconMap.containsKey(componentName.flattenToString())) {
            return iconMap.get(componentName.flattenToString());
        }
        return -1;
    }

    @Override
    public int getResourceId(String resourceName, String type) {
        // Looks the name up in the theme's Resources under packageName; getIdentifier returns 0
        // when the name is absent.
        return resources.getIdentifier(resourceName, type, packageName);
    }

    @Override
    public Drawable getDrawableById(int id) {
        // Ids of 0 or less, such as a failed getIdentifier, give null instead of calling
        // getDrawable.
        return id > 0 ? resources.getDrawable(id) : null;
    }

    @Override
    public Drawable getScaledDrawable(int id, int w, int h) {
        BitmapDrawable drawable = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds, so the missing side can be derived from the
            // aspect ratio.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, id, options);
            // Example: a 200x100 image with w=0 and h=50 gives w = 200/100*50 = 100; if both are
            // 0, neither is changed.
            if (w == 0 && h != 0) {
                w = (int) (1f * options.outWidth / options.outHeight * h);
            }
            if (h == 0 && w != 0) {
                h = (int) (1f * options.outHeight / options.outWidth * w);
            }
            Bitmap bitmap = ActivityLauncher.decodeSampledBitmap(resources, id, w, h);
            drawable = bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (Exception e) {
            // Any decode failure is logged and null is returned.
            Log.d("OurThemeModel", "Fail call getDrawable func:" + e.getMessage());
        }
        return drawable;
    }

    @Override
    public Drawable getDrawableOrFallback(String name, boolean fallback) {
        // The theme resource is tried first; with fallback set, a miss falls back to the
        // launcher's own drawable of the same name.
        int id = lookupResourceId(name, "drawable");
        Drawable drawable = getDrawableById(id);
        if (drawable == null && fallback) {
            drawable = getDrawableByName(name);
        }
        return drawable;
    }

    @Override
    public boolean isThemeChanged() {
        Log.d("needReload", String.format("apply theme, old verions:%d, new version:%d", versionCode, getVersionCode()));
        // True when the installed version differs from the one read at load, e.g. 3 at load and 4
        // now; a missing package reads as 1.
        return getVersionCode() != versionCode;
    }

    @Override
    public Drawable getComponentDrawable(ComponentName componentName) {
        int id = getComponentIconId(componentName);
        if (id < 0)
            return null;
        return getDrawableById(id);
    }

    @Override
    public Drawable getDrawableByName(String name) {
        // Resolves against the launcher's own package, not the theme's.
        int id = getResourceIdFromApp(name, "drawable");
        Drawable drawable = null;
        if (id > 0) {
            drawable = context.getResources().getDrawable(id);
        }
        return drawable;
    }

    @Override
    public void loadIconMap() {
        // Rebuilt from scratch, so entries from a previous load are dropped.
        iconMap = new HashMap<String, Integer>();
        // A theme with no theme_app_icons XML leaves the map empty.
        int id = resources.getIdentifier("theme_app_icons", "xml", packageName);
        if (id != 0) {
            XmlResourceParser xmlPullParser = null;
            try {
                xmlPullParser = (XmlResourceParser) resources.getXml(id);
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlResourceParser.START_TAG:
                            String name = xmlPullParser.getName();
                            // Each item tag maps its component attribute to its drawable;
                            // drawables missing from the theme are skipped.
                            if ("item".equals(name)) {
                                String component = xmlPullParser.getAttributeValue(null, "component");
                                String drawable = xmlPullParser.getAttributeValue(null, "drawable");
                                id = getResourceId(drawable, "drawable");
                                if (id > 0) {
                                    iconMap.put(component, id);
                                }
                            }
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (xmlPullParser != null) {
                    xmlPullParser.close();
                }
            }
        }
    }

    @Override
    public int getResourceIdFromApp(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public void reset() throws Exception {
        // applyTheme calls this when the same package's version changed; if load throws here,
        // applyTheme falls back to the launcher's own theme.
        themeContext = null;
        load();
    }

    @Override
    public void load() throws Exception {
        // The launcher's own package reads its own resources directly and sets no version code.
        if (packageName.equals(context.getPackageName())) {
            themeContext = context;
            resources = themeContext.getResources();
        } else {
            // An installed theme package supplies its version code and resources; otherwise a
            // common theme applied through ThemeManager2 is tried, and the model is marked common.
            PackageInfo themePackageInfo = ActivityLauncher.getPackageInfo(context, getPackageName());
            if (themePackageInfo != null) {
                versionCode = themePackageInfo.versionCode;
                resources = ThemeManager2.getResources(context, themePackageInfo.applicationInfo);
            } else if (ThemeManager2.isThemeApplied(context, getPackageName(), "theme_type_common")) {
                common = true;
                resources = ThemeManager2.getThemeResources(context, packageName, "theme_type_common");
            }
            initThemeResources();
        }
        // If neither source yields resources, the exception aborts construction or reset.
        if (resources != null) {
            loadIconMap();
            loadThemeConfig();
        } else {
            throw new Exception("init OurThemeModel by failed: " + packageName);
        }
    }

    @Override
    public float getIconScale() {
        // The config value must parse to a number strictly between 0 and 1: "0.8" gives 0.8, while
        // "1.5", "0" or unparseable text keep 1.
        String iconScale = getConfigValue("theme_scale");
        float scale = 1f;
        if (iconScale != null) {
            try {
                float s = Float.parseFloat(iconScale);
                if (s > 0 && s < 1f) {
                    scale = s;
                }
            } catch (Exception e) {

            }
        }
        return scale;
    }

    @Override
    public float getFolderBackgroundScale() {
        String backgroundScale = getConfigValue("theme_folder_background_scale");
        // Same rule with a 0.90 ceiling and default: "0.85" is used, while "0.95" keeps 0.90.
        float scale = 0.90f;
        if (backgroundScale != null) {
            try {
                float s = Float.parseFloat(backgroundScale);
                if (s > 0 && s < 0.90f) {
                    scale = s;
                }
            } catch (Exception e) {

            }
        }
        return scale;
    }

    @Override
    public int getWallpaperId() {
        // Only the first wallpaper resource, wallpaper_1, is used.
        int id = lookupResourceId("wallpaper_1", "drawable");
        return id;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public boolean isUninstalled() {
        // The theme counts as uninstalled when the package manager throws NameNotFoundException
        // for the theme package name.
        PackageManager pm = context.getPackageManager();
        boolean isUninstall = true;
        try {
            PackageInfo info = pm.getPackageInfo(getThemePackageName(), 0);
            if (info != null)
                isUninstall = false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isUninstall;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isCommonTheme() {
        return common;
    }

    @Override
    public SpeedUpTheme getSpeedUpTheme() {
        int backgroundResId = lookupResourceId("speedup_base_icon", "drawable");
        int memoryResId = lookupResourceId("speedup_memory_icon", "drawable");
        String fontSizeString = getConfigValue("speedup_text_size");
        String fontColorString = getConfigValue("speedup_text_color");
        Log.d("OurThemeModel", "getSpeedUpTheme :" + fontSizeString);
        // Both drawables are required. Text size and color are optional, but a bad size or color
        // string makes the whole result null through the catch.
        if (backgroundResId > 0 && memoryResId > 0) {
            try {
                Drawable backgroundIcon = this.getDrawableById(backgroundResId);
                if (backgroundIcon != null) {
                    Drawable memoryIcon = this.getDrawableById(memoryResId);
                    if (memoryIcon != null) {
                        SpeedUpTheme speedUpTheme = new SpeedUpTheme();
                        speedUpTheme.backgroundDrawable = backgroundIcon;
                        speedUpTheme.memoryIcon = memoryIcon;
                        if (fontSizeString != null) {
                            speedUpTheme.textSize = Integer.valueOf(fontSizeString);
                        }
                        if (fontColorString != null) {
                            speedUpTheme.textColor = Color.parseColor(fontColorString);
                        }
                        return speedUpTheme;
                    }
                }
            } catch (Exception e) {
                Log.d("OurThemeModel", "fail parse speedup theme");
            }
        }
        return null;
    }

    public ArrayList<Integer> getPreviewIds() {
        // Computed once per model: it checks the five preview drawables theme_preview_1 to
        // theme_preview_5 and keeps only those present, so a theme without previews gets an empty
        // list.
        if (previewIds == null) {
            previewIds = new ArrayList<Integer>();
            for (int i = 1; i <= 5; i++) {
                int previewId = lookupResourceId("theme_preview_" + i, "drawable");
                if (previewId > 0) {
                    previewIds.add(previewId);
                }
            }
        }
        return previewIds;
    }
}
