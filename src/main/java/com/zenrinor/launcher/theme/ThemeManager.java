/*
 * Singleton that owns the launcher's current theme and the cache of theme models, and carries out
 * theme switches. At start-up the current theme comes from the saved preference, then from a
 * recent apply file on external storage, then from the launcher's own package. applyTheme resolves
 * or builds the target model, saves its name, and reloads the wallpaper, font and launcher. It
 * then posts a result dialog whose buttons dismiss it or switch back. showResultDialog,
 * dismissResultDialog and the small listener and task classes share the dialog fields here, and
 * the icon and drawable getters all read from currentTheme.
 */
package com.zenrinor.launcher.theme;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.LauncherAlertDialog;
import com.zenrinor.launcher.base.TouchDismissable;
import com.zenrinor.launcher.font.FontManager;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.download.IconPackPreviewRenderer;
import com.zenrinor.launcher.util.FontLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThemeManager implements TouchDismissable {

    private static ThemeManager instance;

    static final String TAG = ThemeManager.class.getSimpleName();

    private static String THEME_PACKAGE_PREFIX = "com.zenrinor.theme";

    private String packageName;

    /**
     * Static and keyed by package name, so models persist between calls and are shared by
     * getThemeModel and getOrCreateModel. A model is evicted when the theme switches away from it
     * or is found uninstalled, so it is rebuilt fresh next time.
     */
    private static final HashMap<String, BaseThemeModel> themeCache = new HashMap<String, BaseThemeModel>();

    // cached current theme (self theme or other theme)
    BaseThemeModel currentTheme;

    private Context context;

    private PackageManager packageManager;

    /**
     * Theme package names found by scanThemePackages and loadThemeList; rebuilt on each
     * getThemesWithPreviews call.
     */
    private ArrayList<String> installedThemes = new ArrayList<String>();

    private HashMap<String, OurThemeModel> themeModels = new HashMap<String, OurThemeModel>();

    /**
     * Packages listed by IconPackPreviewRenderer; membership decides whether a model is built as
     * IconPackEntity or OurThemeModel. This class only adds to it.
     */
    private Set<String> iconPackPackages = new HashSet<String>();

    /**
     * Set by pauseReload to skip the wallpaper reload in applyTheme; applyTheme clears it again
     * through resumeReload.
     */
    private boolean reloading = false;

    Launcher launcher;

    private String currentThemeName;

    /**
     * When false, the next successful applyTheme posts no result dialog; applyTheme then sets it
     * back to true.
     */
    boolean enabled = true;

    /**
     * True while the dialog fade-out runs, so dismissResultDialog does not start a second
     * animation.
     */
    boolean animating = false;

    LauncherAlertDialog alertDialog;

    /**
     * The package that was current when applyTheme last ran; the result dialog's switch-back
     * button applies it.
     */
    String applyingPackage;

    View themeView;

    /**
     * One shared instance, so dismissResultDialog can remove the pending auto-dismiss.
     */
    private Runnable hideDialogTask = new DismissDialogTask(this);

    private ThemeManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
        init();
    }

    /**
     * Lazily creates the instance from the first caller's context; later context arguments are
     * ignored.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * Applies the package named in the intent's theme_apply extra through the app's ThemeManager;
     * a missing extra does nothing, and exceptions are only logged.
     */
    public static void applyFromIntent(Intent intent) {
        if (intent != null) {
            String applyPkg = intent.getStringExtra("theme_apply");
            if (applyPkg != null) {
                try {
                    LauncherApp.getInstance().getThemeManager().applyTheme(applyPkg);
                } catch (Exception e) {
                    Log.w(TAG, "theme apply error:" + e.getMessage());
                }
            }
        }
    }

    private BaseThemeModel getSelfTheme() {
        return getOrCreateModel(packageName);
    }

    /**
     * The icon pack set must be filled before the first model is built, since it decides the model
     * type.
     */
    private void init() {
        Set<String> iconPackPackages = IconPackPreviewRenderer.getAllThemePackages(context);
        this.iconPackPackages.addAll(iconPackPackages);
        String currentThemeName = readSavedTheme();
        if (currentThemeName != null) {
            // theme had saved
            currentTheme = getThemeModel(currentThemeName);
            if (currentTheme != null) {
                return;
            }
        }
        // Used when there is no saved theme or it can't be loaded: the apply file must have been
        // written within the last 1000 seconds, and a theme found this way is also saved.
        String appThemeApply = readApplyFileFromSdcard();
        Log.d(TAG, "appThemeApply:" + appThemeApply);
        if (appThemeApply != null) {
            currentTheme = getThemeModel(appThemeApply);
            if (currentTheme != null) {
                saveCurrentTheme(appThemeApply);
                return;
            }
        }
        // no theme found, use self theme
        currentTheme = getThemeModel(packageName);
    }

    private String readSavedTheme() {
        SharedPreferences sp = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        currentThemeName = sp.getString("current_theme", null);
        return currentThemeName;
    }

    /**
     * Adds common theme files whose name, minus the text after the last dot, is not an installed
     * app; installed ones come from scanThemePackages. Example: "a.b.c.ext" gives "a.b.c".
     */
    private void loadThemeList() {
        String[] themes = ThemeManager2.listThemeFiles("theme_type_common");
        if (themes != null) {
            for (String file : themes) {
                String t = file.substring(0, file.lastIndexOf("."));
                if (!ActivityLauncher.isAppInstalled(context, t)) {
                    installedThemes.add(t);
                }
            }
        }
    }

    /**
     * Runs from ShowResultDialogTask five seconds after a switch. It inflates the result view into
     * the launcher's alert dialog, wires the switch-back and close buttons, and schedules an
     * automatic dismiss after 12000 ms.
     */
    final void showResultDialog() {
        alertDialog = (LauncherAlertDialog) LauncherApp.getInstance().getLauncher().findViewById(R.id.launcher_alert_dialog);
        themeView = LauncherApp.getInstance().getLauncher().getInflater().
                inflate(R.layout.switch_theme_result, alertDialog, false);
        themeView.findViewById(R.id.cancel_theme).setOnClickListener(new ApplyThemeClickListener(this));
        themeView.findViewById(R.id.cancel_dialog).setOnClickListener(new DismissClickListener(this));
        if (themeView != null) {
            alertDialog.showContentView(themeView);
            alertDialog.setHandlerResId(R.id.switch_button_container);
            alertDialog.setTouchClickListener(this);
            LauncherApp.getInstance().getLauncher().getHotseat().postDelayed(hideDialogTask, 12000);
        }
    }

    final void dismissResultDialog() {
        // Skipped while a fade is running or before any dialog was shown; the 800 ms fade ends in
        // DialogAnimatorListener, which removes the view.
        if (themeView != null && !animating) {
            // Cancels the pending auto-dismiss so it can't fire after a manual close.
            LauncherApp.getInstance().getLauncher().getHotseat().removeCallbacks(hideDialogTask);
            animating = true;
            ObjectAnimator alpha = ObjectAnimator.ofFloat(themeView, "alpha", 1, 0);
            alpha.addListener(new DialogAnimatorListener(this));
            alpha.setDuration(800);
            alpha.start();
        }
    }

    /**
     * Return the icon from current theme
     */
    public Bitmap getIconBitmap(ComponentName componentName) {
        // A component icon from the theme is used as is. Otherwise the activity icon, or the
        // application icon if that is null, is composed with the theme's base, mask and cover by
        // drawWithTheme.
        Bitmap bitmap;

        // get icon from theme
        Drawable drawable = currentTheme.getComponentDrawable(componentName);

        // otherwise use the icon of the app itself
        if (drawable != null) {
            bitmap = ActivityLauncher.createIconBitmap(drawable, context);
        } else {
            try {
                drawable = packageManager.getActivityIcon(componentName);

                if (drawable == null) {
                    String packageName = componentName.getPackageName();
                    // getPackageInfo throws NameNotFoundException for unknown packages, which is
                    // logged.
                    ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;

                    if (applicationInfo != null) {
                        drawable = (applicationInfo.loadIcon(packageManager));
                    } else {
                        throw new PackageManager.NameNotFoundException("ApplicationInfo is null");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "Application not installed " + componentName);
                e.printStackTrace();
            }

            // draw icon with theme
            bitmap = drawWithTheme(drawable);
        }
        return bitmap;
    }

    /**
     * No-theme icons' background and cover
     */
    public Bitmap drawWithTheme(Drawable drawable) {
        Bitmap bitmap;
        // Without a base icon in the theme, the drawable is only normalized, and the mask and
        // cover are not used.
        Drawable defaultIcon = getDefaultIcon();
        Drawable iconMask = getIconMask();
        Drawable iconCover = getIconCover();
        if (defaultIcon != null) {
            bitmap = ActivityLauncher.createThemedIconBitmap(drawable, defaultIcon, iconMask, iconCover, currentTheme.getIconScale(), context);
        } else {
            bitmap = ActivityLauncher.createIconBitmap(drawable, context);
        }
        return bitmap;
    }

    /**
     * Return the drawable from current theme
     *
     * @param drawDefaultBackground draw the default background for icon if no-theme drawable found
     */
    public Drawable getThemeDrawable(String resName, boolean drawDefaultBackground) {

        // Theme-only lookup first, and a hit is normalized through createIconBitmap. A miss uses
        // the launcher's own drawable, composed with the theme background only when
        // drawDefaultBackground is set.
        Drawable drawable = currentTheme.getDrawableOrFallback(resName, false);

        if (drawable == null) {
            drawable = currentTheme.getDrawableByName(resName);
            if (drawDefaultBackground) {
                Bitmap bitmap = drawWithTheme(drawable);
                drawable = new BitmapDrawable(bitmap);
            }
        } else {
            Bitmap bitmap = ActivityLauncher.createIconBitmap(drawable, context);
            drawable = new BitmapDrawable(bitmap);
        }


        return drawable;
    }

    public BaseThemeModel getThemeModel(String packageName) {
        BaseThemeModel baseThemeModel = null;
        // Unlike getOrCreateModel, this uses the icon pack set as last refreshed and passes false
        // to IconPackEntity; a failed build returns null and caches nothing.
        if (themeCache.containsKey(packageName)) {
            baseThemeModel = themeCache.get(packageName);
        } else {
            try {
                if (!iconPackPackages.contains(packageName)) {
                    baseThemeModel = new OurThemeModel(context, packageName, "our_theme");
                } else {
                    baseThemeModel = new IconPackEntity(context, packageName, "icon_pack_theme", false);
                }
                themeCache.put(packageName, baseThemeModel);
            } catch (Exception e) {
                e.printStackTrace();
                baseThemeModel = null;
            }
        }
        return baseThemeModel;
    }

    public String getCurrentPackage() {
        return currentTheme.getThemePackageName();
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void loadThumbnails(String packageName, ArrayList icons) {
        if (themeCache.containsKey(packageName)) {
            // Acts only for cached packages, and fills thumbnails only when the bean's list exists
            // but is empty; the cast expects the package to be an icon pack.
            IconPackEntity theme = (IconPackEntity) getOrCreateModel(packageName);
            IconPackBean iconPackBean = theme.getIconPackBean();
            if (iconPackBean != null && iconPackBean.thumbnails != null) {
                if (iconPackBean.thumbnails.size() == 0) {
                    theme.setThumbnails(icons);
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BaseThemeModel getCurrentModel() {
        return currentTheme;
    }

    /**
     * Refreshes the icon pack set before building, so packs installed since start-up get an
     * IconPackEntity; a build failure returns null and caches nothing.
     */
    public BaseThemeModel getOrCreateModel(String packageName) {
        BaseThemeModel baseThemeModel = null;
        if (themeCache.containsKey(packageName)) {
            baseThemeModel = themeCache.get(packageName);
        } else {
            try {
                // packs downloaded or installed since start-up are icon packs too
                iconPackPackages.addAll(IconPackPreviewRenderer.getAllThemePackages(context));
                if (!iconPackPackages.contains(packageName)) {
                    baseThemeModel = new OurThemeModel(context, packageName, "our_theme");
                } else {
                    baseThemeModel = new IconPackEntity(context, packageName, "icon_pack_theme", true);
                }
                themeCache.put(packageName, baseThemeModel);
            } catch (Exception e) {
                e.printStackTrace();
                baseThemeModel = null;
            }
        }
        return baseThemeModel;
    }

    public void scanThemePackages(Context context) {
        // Replaces installedThemes with the installed apps whose package starts with
        // THEME_PACKAGE_PREFIX.
        installedThemes.clear();
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : list) {
            String pkg = applicationInfo.packageName;
            if (pkg.startsWith(THEME_PACKAGE_PREFIX)) {
                installedThemes.add(pkg);
            }
        }
    }

    public Drawable getDefaultIcon() {
        String defaultIconName;
        // Icon packs name their own base image, the first entry of iconBacks; other themes, and
        // packs with no entries, use base_app_icon.
        if ("icon_pack_theme".equals(currentTheme.type)) {
            IconPackBean bean = ((IconPackEntity) currentTheme).getIconPackBean();
            if (bean.iconBacks.size() > 0) {
                defaultIconName = bean.iconBacks.get(0);
            } else {
                defaultIconName = "base_app_icon";
            }
        } else {
            defaultIconName = "base_app_icon";
        }
        return currentTheme.getDrawableOrFallback(defaultIconName, false);
    }

    public void saveCurrentTheme(String currentThemeName) {
        SharedPreferences sp = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("current_theme", currentThemeName);
        // commit writes synchronously, so readSavedTheme sees the value on the next start.
        editor.commit();
    }

    public Drawable getIconMask() {
        String iconMaskName;
        // Icon packs may name their own mask; an empty name falls back to app_mask_icon.
        if ("icon_pack_theme".equals(currentTheme.type)) {
            IconPackBean bean = ((IconPackEntity) currentTheme).getIconPackBean();
            if (!TextUtils.isEmpty(bean.iconMask)) {
                iconMaskName = bean.iconMask;
            } else {
                iconMaskName = "app_mask_icon";
            }
        } else {
            iconMaskName = "app_mask_icon";
        }
        return currentTheme.getDrawableOrFallback(iconMaskName, false);
    }

    public void applyTheme(String appPackage) {
        // Refreshing the icon pack set first makes getOrCreateModel pick the right model type for
        // a pack installed since start-up.
        Set<String> installedIconPack = IconPackPreviewRenderer.getAllThemePackages(this.context);
        iconPackPackages.addAll(installedIconPack);
        iconPackPackages.addAll(installedIconPack);
        boolean apply = false;
        Log.d(TAG, "try to apply theme:" + appPackage + " old theme is:" + currentTheme.getThemePackageName());
        // Records the previous package for the result dialog's switch-back button before
        // currentTheme changes.
        applyingPackage = currentTheme.getPackageName();
        boolean needReload = true;
        // Re-applying the current package reloads it only when its version changed, and a reset
        // failure falls back to the launcher's own theme; otherwise nothing is applied.
        if (appPackage.equals(currentTheme.getThemePackageName())) {
            needReload = currentTheme.isThemeChanged();
            if (needReload) {
                try {
                    currentTheme.reset();
                    apply = true;
                } catch (Exception e) {
                    currentTheme = getSelfTheme();
                    apply = true;
                }
            }
        } else {
            BaseThemeModel baseThemeModel = getOrCreateModel(appPackage);
            if (baseThemeModel != null) {
                // A new theme is accepted only if it is installed or ThemeManager2 reports it
                // applied as a common or icon pack theme. The old model is evicted from the cache,
                // so it is rebuilt if chosen again.
                if (ActivityLauncher.isAppInstalled(context, appPackage) ||
                        ThemeManager2.isThemeApplied(context, appPackage, "theme_type_common") ||
                        ThemeManager2.isThemeApplied(context, appPackage, "theme_type_icon_pack")) {
                    if (themeCache.containsKey(currentTheme.packageName)) {
                        themeCache.remove(currentTheme.packageName);
                    }
                    // Icon packs are loaded only when first applied.
                    if ("icon_pack_theme".equals(baseThemeModel.type) && !baseThemeModel.isLoaded()) {
                        ((IconPackEntity) baseThemeModel).loadIconPack();
                    }
                    currentTheme = baseThemeModel;
                    apply = true;
                }
            }
        }
        if (apply) {
            saveCurrentTheme(currentTheme.getThemePackageName());
            if (!reloading) {
                reloadWallpaperAsync();
            }

            // Font choice: the theme's font, else the user's saved font, else DEFAULT_FONT.
            String fontName = currentTheme.getFontName();
            if (TextUtils.isEmpty(fontName)) {
                fontName = LauncherPreference.getInstance().getFontCheckedString();
                if (TextUtils.isEmpty(fontName)) {
                    fontName = "DEFAULT_FONT";
                }
            }

            FontLoader.loadTypeface(context, fontName);
            FontManager.getInstance(context).selectFont(fontName);

            // Flushes the icon cache and reloads, so every view is redrawn with the new theme.
            reloadLauncher();

            //Show the apply success and applynow dialog.
            resumeReload();
            // No dialog is posted when the applied package equals the one that was current, as
            // when the switch-back button re-applies the old theme, or when enabled was cleared.
            if (this.enabled && !applyingPackage.equals(appPackage)) {
                LauncherApp.getInstance().getLauncher().getHotseat().postDelayed(new ShowResultDialogTask(this), 5000);
            }
            // Reset so a later switch shows its dialog again.
            this.enabled = true;

        }
    }

    public Drawable getIconCover() {
        String iconUponName;
        // Icon packs may name their own cover image; otherwise app_cover_icon is used.
        if ("icon_pack_theme".equals(currentTheme.type)) {
            IconPackBean bean = ((IconPackEntity) currentTheme).getIconPackBean();
            if (!TextUtils.isEmpty(bean.iconUpon)) {
                iconUponName = bean.iconUpon;
            } else {
                iconUponName = "app_cover_icon";
            }
        } else {
            iconUponName = "app_cover_icon";
        }
        return currentTheme.getDrawableOrFallback(iconUponName, false);
    }

    public Drawable getFolderIcon() {
        // Unlike the getters below, this falls back to the launcher's own drawable when the theme
        // has none.
        return currentTheme.getDrawableOrFallback("base_folder_icon", true);
    }

    public Drawable getOpenFolderIcon() {
        return currentTheme.getDrawableOrFallback("base_open_folder_icon", false);
    }

    public Drawable getCurrentPageIndicator() {
        return currentTheme.getDrawableOrFallback("ic_pageindicator_current", false);
    }

    public Drawable getDefaultPageIndicator() {
        return currentTheme.getDrawableOrFallback("ic_pageindicator_default", false);
    }

    public Drawable getClockBackground() {
        return currentTheme.getDrawableOrFallback("bg_widget_clock", false);
    }

    public Drawable getSearchBarBackground() {
        return currentTheme.getDrawableOrFallback("bg_widget_search_bar", false);
    }

    /**
     * Rescanning first rebuilds installedThemes, and loadThemeList must follow scanThemePackages
     * because the scan clears the list. Themes without previews are left out, and the launcher's
     * own theme is put at index 0.
     */
    public synchronized ArrayList<OurThemeModel> getThemesWithPreviews() {
        ArrayList<OurThemeModel> ourThemes = new ArrayList<OurThemeModel>();

        scanThemePackages(context);
        loadThemeList();

        for (String pkg : installedThemes) {
            if (!pkg.equals(packageName) && !themeModels.containsKey(pkg)) {
                // cached immediately
                OurThemeModel model = (OurThemeModel) getOrCreateModel(pkg);
                if (model != null) {
                    // no preview, just ignore
                    if (model.getPreviewIds().size() != 0) {
                        ourThemes.add(model);
                    }
                }
            }
        }

        // get self-theme
        ourThemes.add(0, (OurThemeModel) getOrCreateModel(packageName));

        return ourThemes;
    }

    public List<IconPackEntity> getIconPackThemes() {
        List<IconPackEntity> iconPackList = new ArrayList<IconPackEntity>();
        Set<String> installedIconPack = IconPackPreviewRenderer.getAllThemePackages(context);
        iconPackPackages.addAll(installedIconPack);
        // Returns null, not an empty list, when no icon packs are installed; a package whose model
        // fails is skipped.
        if (installedIconPack != null && installedIconPack.size() > 0) {
            for (String pkg : installedIconPack) {
                try {
                    IconPackEntity iconPackEntity = (IconPackEntity) getOrCreateModel(pkg);
                    if (iconPackEntity != null) {
                        iconPackList.add(iconPackEntity);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "fail init icon pack theme model for pkg:" + pkg + " because" + e.getMessage());
                }
            }
        } else {
            iconPackList = null;
        }
        return iconPackList;
    }

    public String readApplyFileFromSdcard() {
        StringBuffer sb = null;
        try {
            // Reads theme_apply.txt in the zenrinor folder of external storage and joins its lines
            // without separators; a missing or unreadable file gives null.
            File sdcard = Environment.getExternalStorageDirectory();
            File file = new File(sdcard, "/zenrinor/theme_apply.txt");
            // ignore an apply file that is too old
            int seconds = (int) ((System.currentTimeMillis() - file.lastModified()) / 1000);
            if (seconds > 1000) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            sb = new StringBuffer();
            String s = reader.readLine();
            while (s != null) {//当文件不为空，把文件的内容放进缓冲区
                sb.append(s);
                s = reader.readLine();
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb != null ? sb.toString() : null;
    }

    public void checkCurrentThemeUpdated() {
        // Common themes have no installed package, so only package themes are checked. An
        // uninstalled theme is evicted and replaced by the launcher's own theme.
        if (!currentTheme.isCommonTheme() && currentTheme.isUninstalled()) {
            if (themeCache.containsKey(currentTheme.packageName)) {
                themeCache.remove(currentTheme.packageName);
            }
            currentTheme = getSelfTheme();
            reloadLauncher();
        }
    }

    public void reloadLauncher() {
        // The icon cache is flushed first, so reloaded icons are redrawn from the current theme.
        LauncherApp.getInstance().getIconCache().flush();
        LauncherApp.getInstance().reload();
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void dismissView() {

    }

    public void reloadWallpaperAsync() {
        // The wallpaper is set on a new background thread by WallpaperApplyTask.
        Thread wallpaperApplyThread = new Thread(new WallpaperApplyTask(this));
        wallpaperApplyThread.start();
    }

    /**
     * Paired with resumeReload: calling this before applyTheme skips that call's wallpaper reload,
     * and applyTheme clears the flag itself.
     */
    public void pauseReload() {
        reloading = true;
    }

    public void resumeReload() {
        reloading = false;
    }
}
