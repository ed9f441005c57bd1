/*
 * Loads an icon-pack theme. load() takes Resources from the installed pack app or, failing that,
 * from an applied downloaded pack, then reads the theme config and fills an IconPackBean through
 * IconPackPreviewRenderer. A lazy model gets its bean from the lighter parse and counts as not
 * loaded until loadIconPack() succeeds; a full parse marks it loaded. Icon ids, scale, title,
 * summary and preview ids are served from the bean, and title and summary fall back to the base
 * model's.
 */
package com.zenrinor.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.download.IconPackPreviewRenderer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Theme model of an icon pack (an installed icon-pack app or a downloaded pack file). Icons come
 * from the pack's appfilter.xml, title and previews from its themecfg.xml. A lazy model reads only
 * themecfg.xml until loadIconPack() is called.
 */
public class IconPackEntity extends BaseThemeModel {

    private IconPackBean iconPackBean;
    private boolean iconPackLoaded;
    private final boolean lazy;

    public IconPackEntity(Context context, String packageName, String type, boolean lazy) throws Exception {
        super(context, packageName, type);
        this.lazy = lazy;
        // load runs in the constructor, so a pack whose Resources can't be found makes
        // construction throw.
        load();
    }

    @Override
    public void load() throws Exception {
        PackageInfo info = ActivityLauncher.getPackageInfo(context, packageName);
        if (info != null) {
            // An installed app wins. The applied-pack lookup is tried only when there is no
            // package info, and it also sets common.
            versionCode = info.versionCode;
            resources = ThemeManager2.getResources(context, info.applicationInfo);
        } else if (ThemeManager2.isThemeApplied(context, packageName, "theme_type_icon_pack")) {
            common = true;
            resources = ThemeManager2.getThemeResources(context, packageName, "theme_type_icon_pack");
        }
        if (resources == null) {
            throw new Exception("init IconPackEntity failed: " + packageName);
        }
        initThemeResources();
        loadThemeConfig();
        // Reset before parsing so a reloaded lazy model reports not loaded.
        iconPackLoaded = false;
        if (lazy) {
            iconPackBean = IconPackPreviewRenderer.loadIconPack(context, packageName, true);
        } else {
            loadIconPack();
        }
    }

    /** Parses appfilter.xml and themecfg.xml; keeps the thumbnails already set. */
    public void loadIconPack() {
        IconPackBean bean = IconPackPreviewRenderer.loadIconPack(context, packageName, false);
        if (bean != null) {
            // Non-empty thumbnails from the old bean are carried over, so ones set through
            // setThumbnails survive the full parse.
            if (iconPackBean != null && iconPackBean.thumbnails != null && !iconPackBean.thumbnails.isEmpty()) {
                bean.thumbnails = iconPackBean.thumbnails;
            }
            iconPackBean = bean;
            iconPackLoaded = true;
        } else if (iconPackBean == null) {
            iconPackBean = new IconPackBean();
            iconPackBean.pkgName = packageName;
        }
    }

    @Override
    public boolean isLoaded() {
        // Narrower than the base meaning: true only after a successful full parse, not merely when
        // resources exist.
        return iconPackLoaded;
    }

    public IconPackBean getIconPackBean() {
        return iconPackBean;
    }

    public IconPackBean getPreviewInfo() {
        return iconPackBean;
    }

    /** 0: the pack has preview drawables; 1: only (online) thumbnails. */
    public int getPreviewType() {
        // A missing bean counts as type 1.
        return iconPackBean != null && !iconPackBean.themePreviews.isEmpty() ? 0 : 1;
    }

    public void setThumbnails(ArrayList thumbnails) {
        if (iconPackBean != null) {
            iconPackBean.thumbnails = thumbnails;
        }
    }

    @Override
    public int getComponentIconId(ComponentName componentName) {
        if (iconPackBean != null) {
            Map<String, Integer> map = iconPackBean.customIconResourceMap;
            Integer id = map.get(componentName.flattenToString());
            if (id == null) {
                // Tries the full component string first, then the short form, so the map can use
                // either key form.
                id = map.get(componentName.flattenToShortString());
            }
            if (id != null) {
                return id;
            }
        }
        return -1;
    }

    /** The pack's scale factor when strictly between 0 and 1, else 1. */
    @Override
    public float getIconScale() {
        float scale = 1f;
        if (iconPackBean != null && iconPackBean.factorStr != null) {
            try {
                float s = Float.parseFloat(iconPackBean.factorStr);
                // For example, a factor of 0.85 gives 0.85, while 1.2, 0 or a negative value give
                // 1.
                if (s > 0 && s < 1f) {
                    scale = s;
                }
            } catch (Exception e) {
                // unparsable factor: 1
            }
        }
        return scale;
    }

    @Override
    public String getTitle() {
        if (iconPackBean != null && !TextUtils.isEmpty(iconPackBean.themeName)) {
            return iconPackBean.themeName;
        }
        return super.getTitle();
    }

    @Override
    public String getSummary() {
        if (iconPackBean != null && !TextUtils.isEmpty(iconPackBean.themeInfo)) {
            return iconPackBean.themeInfo;
        }
        return super.getSummary();
    }

    @Override
    public ArrayList<Integer> getPreviewIds() {
        // Copied from the bean once, on the first call; a bean replaced later by loadIconPack
        // doesn't change the cached list.
        if (previewIds == null) {
            previewIds = new ArrayList<Integer>();
            if (iconPackBean != null) {
                previewIds.addAll(iconPackBean.themePreviews);
            }
        }
        return previewIds;
    }

    /** Icon packs bring no wallpaper. */
    @Override
    public int getWallpaperId() {
        return 0;
    }
}
