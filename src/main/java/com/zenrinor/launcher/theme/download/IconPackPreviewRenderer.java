/*
 * Reads icon packs and theme packages through the Android package manager and the packs' own
 * resources. Resources for a pack come either from an installed package or from an applied
 * icon-pack theme file. parseAppFilter and parseThemeConfig each read one XML file, taken from a
 * compiled xml resource or else from assets, into the same IconPackBean. loadIconPack chains the
 * two parsers, and a null from either one ends the chain. The package-listing methods combine
 * installed theme apps with stored icon-pack files. getAppIconBitmap renders an app icon centred
 * on a background tinted from its own colour.
 */
package com.zenrinor.launcher.theme.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenrinor.launcher.LauncherUtils;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.ThemeManager2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconPackPreviewRenderer {

    /**
     * Looks up a resource id by name in the given package's Resources. A result of 0 means the
     * resource was not found, which is why every caller tests for a value above 0.
     */
    public static int getResourceId(Resources res, String packageName, String name, String resourceType) {
        return res.getIdentifier(name, resourceType, packageName);
    }

    /**
     * Releases whatever a parse opened. A parser from Resources.getXml is an XmlResourceParser and
     * is closed directly. An assets stream is closed with its IOException ignored. Either argument
     * may be null.
     */
    private static void closeParser(XmlPullParser xml, InputStream stream) {
        if (xml instanceof XmlResourceParser) {
            ((XmlResourceParser) xml).close();
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 获取图标包里面资源文件Resources
     *
     * @return Resources
     */
    private static Resources getIconPackResources(Context context, String packageName) {
        Resources res = null;
        // An installed package comes first, and its resources are built from its ApplicationInfo.
        // Otherwise the pack is looked up as an applied icon-pack theme. If neither holds, the
        // result stays null, and both parsers then return null.
        PackageInfo packageInfo = LauncherUtils.getPackageInfo(context, packageName);
        if (packageInfo != null) {
            res = ThemeManager2.getResources(context, packageInfo.applicationInfo);
        } else if (ThemeManager2.isThemeApplied(context, packageName, "theme_type_icon_pack")) {
            res = ThemeManager2.getThemeResources(context, packageName, "theme_type_icon_pack");
        }

        return res;
    }

    /**
     * 获取app图标，并居中绘制在一张带背景色的bitmap上
     *
     * @param iconPackPackageName 应用包名
     * @param iconSize            app icon size
     * @param width               bitmap width
     * @param height              bitmap height
     * @return　bitmap or null
     */
    public static Bitmap getAppIconBitmap(Context context, String iconPackPackageName, int iconSize, int width, int height) {
        Bitmap bitmap = null;
        PackageManager pm = context.getPackageManager();
        try {
            // Loads the launcher icon of the named package. If the package is not installed, the
            // NameNotFoundException is logged and null is returned.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(iconPackPackageName, 0);
            Drawable drawable = applicationInfo.loadIcon(pm);
            bitmap = drawIconWithBackground(drawable, iconSize, width, height);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    /**
     * Paints a width×height bitmap with a colour sampled from the icon, darkens it, then draws the
     * icon centred at iconSize×iconSize. The drawable keeps bounds of 0..iconSize afterwards.
     */
    private static Bitmap drawIconWithBackground(Drawable drawable, int iconSize, int width, int height) {
        Bitmap bitmap;
        // 取图标颜色作为背景色
        Bitmap iconBitmap;
        // A BitmapDrawable already has pixels to sample. Any other drawable is first rendered into
        // an iconSize square so that extractColor has a bitmap to read.
        if (drawable instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // adaptive and vector icons are drawn into a bitmap to pick the colour from
            iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas iconCanvas = new Canvas(iconBitmap);
            drawable.setBounds(0, 0, iconSize, iconSize);
            drawable.draw(iconCanvas);
        }
        int backColor = LauncherUtils.extractColor(iconBitmap, 10);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backColor);
        // Draws black at alpha 0x40 (64 of 255, about 25%) over the sampled colour, so the
        // background ends up darker than the icon colour.
        canvas.drawColor(Color.parseColor("#40000000"));
        // Centres the icon using integer division. With width 200, height 120 and iconSize 96, the
        // offset is (52, 12). An odd remainder puts the extra pixel on the right or bottom, and an
        // iconSize larger than the bitmap gives a negative offset that crops the icon.
        canvas.translate((width - iconSize) / 2, (height - iconSize) / 2);
        drawable.setBounds(0, 0, iconSize, iconSize);
        drawable.draw(canvas);
        // Detaches the bitmap from the canvas before the bitmap is returned.
        canvas.setBitmap(null);
        return bitmap;
    }
    
    /**
     * 解析主题配置文件appfilter.xml中数据, 取出背景,蒙版，前景和自定义的应用icon
     *
     * @param packageName 图标包包名
     */
    public static IconPackBean parseAppFilter(Context context, String packageName, IconPackBean iconPackBean) {
        // Returns null, not the bean, in any of four cases: no bean, no resources for the package,
        // no appfilter.xml anywhere, or a parse error. loadIconPack passes that null to
        // parseThemeConfig, which then returns null as well.
        if (iconPackBean == null) {
            return null;
        }
        Resources res = getIconPackResources(context, packageName);
        if (res == null) return null;
        // A compiled xml/appfilter resource is preferred. Only when its id is 0 is
        // assets/appfilter.xml read, through a new namespace-aware pull parser.
        int appfilterId = getResourceId(res, packageName, "appfilter", "xml");
        // 文件存在
        XmlPullParser xml = null;
        InputStream assetsXml = null;
        if (appfilterId > 0) {
            xml = res.getXml(appfilterId);
        } else {
            //assets 文件夹中的appfilter.xml文件
            try {
                assetsXml = res.getAssets().open("appfilter.xml");
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                xml = factory.newPullParser();
                xml.setInput(assetsXml, "utf-8");
            } catch (Exception ex) {
                // No parser has been filled at this point, so only the stream, if it was opened,
                // needs closing before giving up.
                closeParser(null, assetsXml);
                Log.w("IconPackUtil", "No get appfilter.xml file");
                return null;
            }
        }
        if (xml != null) {
            try {
                int eventType = xml.getEventType();
                // Walks every event up to the end of the document and acts only on start tags. Tag
                // names not handled by the switch are passed over.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType != XmlPullParser.START_TAG) {
                        eventType = xml.next();
                        continue;
                    }
                    switch (xml.getName()) {
                        // Every attribute whose name starts with img is a background candidate. It
                        // is added to iconBacks only if the pack has a drawable with that name.
                        case "iconback":
                            String imgName;
                            for (int i = 0; i < xml.getAttributeCount(); i++) {
                                if (xml.getAttributeName(i).startsWith("img")) {
                                    imgName = xml.getAttributeValue(i);
                                    if (getResourceId(res, packageName, imgName, "drawable") > 0) {
                                        iconPackBean.iconBacks.add(imgName);
                                    }
                                }
                            }
                            break;

                        case "iconmask":
                            // Only the first attribute is examined, and it must be named img1. A
                            // later iconmask or iconupon tag with a valid drawable overwrites the
                            // earlier value.
                            if (xml.getAttributeCount() > 0
                                    && xml.getAttributeName(0).equals("img1")) {
                                imgName = xml.getAttributeValue(0);
                                if (getResourceId(res, packageName, imgName, "drawable") > 0) {
                                    iconPackBean.iconMask = imgName;
                                }
                            }
                            break;

                        case "iconupon":
                            if (xml.getAttributeCount() > 0
                                    && xml.getAttributeName(0).equals("img1")) {
                                imgName = xml.getAttributeValue(0);
                                if (getResourceId(res, packageName, imgName, "drawable") > 0) {
                                    iconPackBean.iconUpon = imgName;
                                }
                            }
                            break;

                        case "scale":
                            if (xml.getAttributeCount() > 0
                                    && xml.getAttributeName(0).equals("factor")) {
                                // The factor is stored as the raw attribute string and is neither
                                // parsed nor range-checked here.
                                iconPackBean.factorStr = xml.getAttributeValue(0);
                            }
                            break;

                        // An item links a component to a drawable. Both attributes must be
                        // present, in any order, and the drawable must resolve before its resource
                        // id is stored under the component key.
                        case "item":
                            String componentName = null;
                            imgName = null;

                            for (int i = 0; i < xml
                                    .getAttributeCount(); i++) {
                                if (xml.getAttributeName(i)
                                        .equals("component")) {
                                    // Keeps the text between the braces, so
                                    // ComponentInfo{a.b/a.b.Main} becomes a.b/a.b.Main. With no
                                    // braces, start is 0 and end is -1, so the value is kept
                                    // whole. An empty {} is also kept whole, because end then
                                    // equals start.
                                    componentName = xml
                                            .getAttributeValue(i);
                                    // get the part between
                                    // ComponentInfo{ }
                                    int start = componentName
                                            .indexOf("{") + 1;
                                    int end = componentName
                                            .indexOf("}",
                                                    start);
                                    if (end > start) {
                                        componentName = componentName
                                                .substring(
                                                        start,
                                                        end);
                                    }
                                } else if (xml.getAttributeName(i).equals(
                                        "drawable")) {
                                    imgName = xml.getAttributeValue(i);
                                }
                            }
                            if (componentName != null
                                    && imgName != null) {
                                int id = getResourceId(res, packageName, imgName, "drawable");
                                if (id > 0) {
                                    iconPackBean.customIconResourceMap.put(componentName, id);
                                }
                            }
                            break;

                    }
                    // The break statements only leave the switch, so every handled start tag also
                    // reaches this call and the walk moves on.
                    eventType = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs on both the success path and the exception path, so the parser and any
                // asset stream are closed before returning.
                closeParser(xml, assetsXml);
            }
        }
        return iconPackBean;
    }

    public static IconPackBean loadIconPack(Context context, String packageName, boolean newRequest) {
        IconPackBean iconPackBean = new IconPackBean();
        // When newRequest is set, only themecfg data is read and the appfilter fields keep their
        // defaults. Otherwise appfilter.xml is parsed first, and a null from that parse makes the
        // whole result null.
        iconPackBean = newRequest ? parseThemeConfig(context, packageName, iconPackBean) : parseThemeConfig(context, packageName, parseAppFilter(context, packageName, iconPackBean));
        return iconPackBean;
    }

    /**
     * 取得已安装的桌面主题以及图标包
     */
    public static ArrayList<String> getThemeAppPackages(Context context) {
        // Collects packages that answer either of two theme intent actions. The HashSet drops
        // packages that answer both, so the returned list has no duplicates and no defined order.
        Set<String> packages = new HashSet<String>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> themes = pm.queryIntentActivities(
                new Intent("org.adw.launcher.THEMES"),
                PackageManager.GET_META_DATA);
        List<ResolveInfo> iconPacks = pm
                .queryIntentActivities(
                        new Intent("com.gau.go.launcherex.theme"),
                        PackageManager.GET_META_DATA);
        ArrayList<ResolveInfo> mThemes = new ArrayList<ResolveInfo>();
        mThemes.addAll(themes);
        mThemes.addAll(iconPacks);
        for (ResolveInfo theme : mThemes) {
            String pn = theme.activityInfo.packageName;
            packages.add(pn);
        }
        return new ArrayList<String>(packages);
    }


    /**
     * Fills the descriptive fields and preview ids from themecfg.xml, then sets pkgName. A missing
     * themecfg.xml returns the bean unchanged and without pkgName. A parse error is only logged,
     * so the fields read so far are kept and pkgName is still set.
     */
    public static IconPackBean parseThemeConfig(Context context, String packageName, IconPackBean iconPackBean) {
        Resources res = getIconPackResources(context, packageName);
        if (res == null) return null;
        if (iconPackBean == null) return null;
        int themeCfgId = res.getIdentifier("themecfg", "xml", packageName);
        XmlPullParser xml = null;
        InputStream assetsXml = null;
        // 文件存在
        if (themeCfgId > 0) {
            // 获取themecfg.xml文件
            xml = res.getXml(themeCfgId);
        } else {
            try {
                //获取assets文件夹
                assetsXml = res.getAssets().open("themecfg.xml");
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                xml = factory.newPullParser();
                xml.setInput(assetsXml, "utf-8");
            } catch (Exception ex) {
                closeParser(null, assetsXml);
                Log.w("IconPackUtil", "No get themeCfg.xml file");
                return iconPackBean;
            }
        }

        if (xml != null) {
            try {
                int eventType = xml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        switch (xml.getName()) {
                            case "version":
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the following next() continues after the element.
                                iconPackBean.version = xml.nextText();
                                break;
                            case "versionName":
                                iconPackBean.versionName = xml.nextText();
                                break;
                            case "themeName":
                                iconPackBean.themeName = xml.nextText();
                                break;
                            case "themeInfo":
                                iconPackBean.themeInfo = xml.nextText();
                                break;
                            // Both tag names are handled the same way. Every img-prefixed
                            // attribute that names an existing drawable adds that drawable's id,
                            // in attribute order.
                            case "preview":
                            case "themePreview":
                                for (int i = 0; i < xml.getAttributeCount(); i++) {
                                    if (xml.getAttributeName(i).startsWith("img")) {
                                        int previewId = getResourceId(res, packageName, xml.getAttributeValue(i), "drawable");
                                        if (previewId > 0) {
                                            iconPackBean.themePreviews.add(previewId);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    eventType = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeParser(xml, assetsXml);
            }
        }
        iconPackBean.pkgName = packageName;
        return iconPackBean;
    }

    /**
     * 获得未与应用配套安装的图标
     */
    public static ArrayList<String> getUninstalledIconPacks(Context context) {
        ArrayList<String> iconPacks = new ArrayList<>();
        String[] iconPackFiles = ThemeManager2.listThemeFiles("theme_type_icon_pack");
        if (iconPackFiles != null) {
            String packageName;
            for (String iconFile : iconPackFiles) {
                // Each listed file name must contain a dot, and everything before the last dot is
                // taken as the package name, so pkg.name.ext gives pkg.name. Files whose package
                // is installed are left out.
                packageName = iconFile.substring(0, iconFile.lastIndexOf("."));
                if (!LauncherUtils.isPackageInstalled(context, packageName)) {// 没有安装
                    iconPacks.add(packageName);
                }
            }
        }
        return iconPacks;
    }

    /**
     * 获取所有图标包
     */
    public static Set<String> getAllThemePackages(Context context) {
        // Union of installed theme apps and stored icon-pack files whose package is not installed.
        // A set is used so that a name found in both sources appears once.
        Set<String> iconPackPackages = new HashSet<String>();
        ArrayList<String> themeApps = getThemeAppPackages(context);
        ArrayList<String> uninstalledIconPacks = getUninstalledIconPacks(context);
        iconPackPackages.addAll(themeApps);
        iconPackPackages.addAll(uninstalledIconPacks);
        return iconPackPackages;
    }

}
