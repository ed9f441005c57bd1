/*
 * Turns the launcher's built-in shortcut names into install-shortcut intents, icons and
 * ShortcutInfo records. Each create method builds an inner launch intent, which either names an
 * activity in the calling context's package or carries only a custom action, and tags it with the
 * "zenrinor_shortcut" extra. It then wraps that in an outer intent holding EXTRA_SHORTCUT_INTENT,
 * a localized name and an icon resource. The public lookups match a short name, a fully qualified
 * name or a widget class name in if/else chains, call the matching create method, and return null
 * when no name matches. The methods keep no state between calls.
 */
package com.zenrinor.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zenrinor.launcher.abcgames.AbcGamesActivity;
import com.zenrinor.launcher.abctools.ABCAppLockActivity;
import com.zenrinor.launcher.abctools.ABCZoneActivity;
import com.zenrinor.launcher.abctools.FontSettingActivity;
import com.zenrinor.launcher.preference.LauncherNotificationActivity;
import com.zenrinor.launcher.preference.SettingsActivity;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;

/**
 * Groups the static shortcut factories and lookups; none of the shown members use the Activity
 * instance or its lifecycle.
 */
public class CreateShortcutActivity extends Activity{

    /**
     * Matches only on getShortClassName, so the component's package never takes part. For a
     * component whose package is com.zenrinor.launcher and class com.zenrinor.launcher.AbcTheme,
     * the short name is ".AbcTheme", which selects createThemeShortcut. If the class sits outside
     * the package prefix, the short name is the full class name with no leading dot, no branch
     * matches, and null is returned. The result is the outer wrapper intent, not the launch intent
     * itself.
     */
    public static Intent getShortcutIntentForComponent(ComponentName component, Context context) {
        // Stays null for any unknown short name; callers must handle that.
        Intent intent = null;
        //AllApps快捷方式
        if(".AbcAllApps".equals(component.getShortClassName())) {
            intent = createAllAppsShortcut(context);
        } else if(".AbcTheme".equals(component.getShortClassName())) {
            intent = createThemeShortcut(context);
        } else if(".AbcWallpaper".equals(component.getShortClassName())) {
            intent = createWallpaperShortcut(context);
        } else if (".AbcFontSetting".equals(component.getShortClassName())){
            intent = createFontSettingShortcut(context);
        } else if (".AbcZone".equals(component.getShortClassName())){
            intent = createZoneShortcut(context);
        } else if (".AbcAppLock".equals(component.getShortClassName())){
            intent = createAppLockShortcut(context);
        }  else if (".AbcSearch".equals(component.getShortClassName())){
            intent = createSearchShortcut(context);
        } else if (".AbcNotification".equals(component.getShortClassName())){
            intent = createNotificationShortcut(context);
        }else if (".AbcScreenEdit".equals(component.getShortClassName())){
            intent = createScreenEditShortcut(context);
        } else if (".AbcSettings".equals(component.getShortClassName())){
            intent = createSettingsShortcut(context);
        } else if (".AbcGames".equals(component.getShortClassName())){
            intent = createGamesShortcut(context);
        }
        return intent;
    }

    /**
     * Keyed by the same short names as the intent lookup, but each maps to a different icon-cache
     * key such as "all_apps" or "abc_settings". Unknown names return null. Each call goes through
     * the LauncherApp singleton, so that singleton must be set up before this is used.
     */
    public static Drawable getShortcutIcon(String className) {
        Drawable icon = null;
        if (".AbcWallpaper".equals(className)) {
            // Every branch passes true as the second argument, so all built-in shortcut icons are
            // requested the same way.
            icon = LauncherApp.getInstance().getIconCache().getIcon("wallpaper", true);
        } else if (".AbcTheme".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("theme", true);
        } else if (".AbcAllApps".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("all_apps", true);
        } else if (".AbcFontSetting".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("font_setting", true);
        } else if (".AbcZone".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("abc_zone", true);
        } else if (".AbcAppLock".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("app_lock", true);
        } else if (".AbcSearch".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("search", true);
        } else if (".AbcNotification".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("notification", true);
        } else if (".AbcScreenEdit".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("screen_edit", true);
        } else if (".AbcSettings".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("abc_settings", true);
        } else if (".AbcGames".equals(className)) {
            icon = LauncherApp.getInstance().getIconCache().getIcon("abc_games", true);
        }
        return icon;
    }

    /**
     * Builds a ShortcutInfo for a short name by passing the outer wrapper intent to
     * InstallShortcutReceiver.createShortcutInfo, then replacing its title with a localized
     * string. Unknown names leave the intent null, so null is returned.
     */
    public static ShortcutInfo getShortcutInfoByShortName(String shortName, Context context) {
        ShortcutInfo shortInfo = null;
        Intent shortcutIntent = null;
        String shortcutTitle = null;
        if (".AbcTheme".equals(shortName)) {
            shortcutIntent = createThemeShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.widget_theme);
        } else if (".AbcWallpaper".equals(shortName)) {
            shortcutIntent = createWallpaperShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.widget_wallpaper);
        } else if (".AbcAllApps".equals(shortName)) {
            // No title is looked up for all apps, so the later title override is skipped and the
            // ShortcutInfo keeps whatever title createShortcutInfo gave it.
            shortcutIntent = createAllAppsShortcut(context);
        } else if (".AbcFontSetting".equals(shortName)) {
            shortcutIntent = createFontSettingShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_font);
        } else if (".AbcZone".equals(shortName)) {
            shortcutIntent = createZoneShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_zone);
        } else if (".AbcAppLock".equals(shortName)) {
            shortcutIntent = createAppLockShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_app_lock);
        } else if (".AbcSearch".equals(shortName)) {
            shortcutIntent = createSearchShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_search);
        } else if (".AbcNotification".equals(shortName)) {
            shortcutIntent = createNotificationShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_notification);
        } else if (".AbcScreenEdit".equals(shortName)) {
            shortcutIntent = createScreenEditShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_screen_edit);
        } else if (".AbcSettings".equals(shortName)) {
            shortcutIntent = createSettingsShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_settings);
        } else if (".AbcGames".equals(shortName)) {
            shortcutIntent = createGamesShortcut(context);
            shortcutTitle = context.getResources().getString(R.string.abc_games);
        }

        // Guards the createShortcutInfo call so an unmatched name yields null rather than a call
        // with a null intent.
        if (shortcutIntent != null) {
            //返回快捷方式信息
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, shortcutIntent);
            // Only overwrites the title when a branch supplied one; in the shown branches that is
            // every case except ".AbcAllApps".
            if (shortcutTitle != null) {
                shortInfo.title = shortcutTitle;
            }
        }
        return shortInfo;
    }

    /**
     * Same as getShortcutInfoByShortName but keyed by fully qualified names under
     * com.zenrinor.launcher. No title override is applied here. An unknown name returns null.
     */
    public static ShortcutInfo getShortcutInfoByClassName(String className, Context context) {
        ShortcutInfo shortInfo = null;
        Intent intent = null;
        // The branches keep the same name-to-factory mapping as the short-name lookup, only listed
        // in a different order; the order does not matter because each name is compared exactly.
        if ("com.zenrinor.launcher.AbcTheme".equals(className)) {
            intent = createThemeShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcWallpaper".equals(className)) {
            intent = createWallpaperShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcFontSetting".equals(className)) {
            intent = createFontSettingShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcZone".equals(className)) {
            intent = createZoneShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcAppLock".equals(className)) {
            intent = createAppLockShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcSearch".equals(className)) {
            intent = createSearchShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcNotification".equals(className)) {
            intent = createNotificationShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcScreenEdit".equals(className)) {
            intent = createScreenEditShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcSettings".equals(className)) {
            intent = createSettingsShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcAllApps".equals(className)) {
            intent = createAllAppsShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        } else if ("com.zenrinor.launcher.AbcGames".equals(className)) {
            intent = createGamesShortcut(context);
            shortInfo = InstallShortcutReceiver.createShortcutInfo(context, intent);
        }

        // Null here means className matched none of the eleven fully qualified names.
        return shortInfo;
    }

    /**
     * Returns the bare launch intent for all apps, built the same way as the inner intent of
     * createAllAppsShortcut, but without the outer wrapper, name or icon. Use it to start all apps
     * directly rather than to install a shortcut.
     */
    public static Intent getAllAppsIntent() {
        Intent i = new Intent();
        i.setAction("com.zenrinor.showallapps");
        i.putExtra("zenrinor_shortcut", ".AbcAllApps");
        return  i;
    }

    /**
     * Uses an action instead of an explicit component, so the target is whatever resolves
     * "com.zenrinor.showallapps".
     */
    public static Intent createAllAppsShortcut(Context context) {
        // The inner intent is what runs when the shortcut is tapped; it names no component, only
        // the action.
        Intent intent = new Intent();
        intent.setAction("com.zenrinor.showallapps");
        // The "zenrinor_shortcut" extra carries the same short name used as a dispatch key
        // above, tagging which built-in shortcut this intent is.
        intent.putExtra("zenrinor_shortcut",
                ".AbcAllApps");

        // The outer intent is never launched itself; it only carries the inner intent, display
        // name and icon under the standard EXTRA_SHORTCUT_* keys.
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.widget_allapps));
        // fromContext records the calling context's package together with the drawable's resource
        // name, so the icon is resolved against this app's resources.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.all_apps));
        return shortcut;
    }

    /**
     * Builds an explicit launch intent aimed at ThemeOnlineActivity inside the calling context's
     * package, wrapped with the theme title and icon. It is public, so getWidgetShortcutIntent and
     * the lookups above both reach it.
     */
    public static Intent createThemeShortcut(Context context) {
        final String packageName = context.getPackageName();
        Intent intent = new Intent();
        // The component package comes from the context at call time, not from a constant, so a
        // context from another package would point the shortcut at that package. String.valueOf
        // leaves the already non-null class name unchanged.
        ComponentName componentName = new ComponentName(packageName,String.valueOf(ThemeOnlineActivity.class.getName()));
        intent.setComponent(componentName);
        // The tag lets code that receives the launch intent recognize which built-in shortcut
        // started it.
        intent.putExtra("zenrinor_shortcut",
                ".AbcTheme");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.widget_theme));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.theme));
        return shortcut;
    }

    /**
     * Same pattern as the theme shortcut, targeting WallpaperOnlineActivity with the wallpaper
     * title and icon.
     */
    public static Intent createWallpaperShortcut(Context context) {
        final String packageName = context.getPackageName();

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(packageName,String.valueOf(WallpaperOnlineActivity.class.getName()));
        intent.setComponent(componentName);
        intent.putExtra("zenrinor_shortcut",
                ".AbcWallpaper");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.widget_wallpaper));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.wallpaper));
        return shortcut;
    }

    /**
     * Private, like the factories below it, so it can be reached only through the lookup methods
     * in this class.
     */
    private static Intent createGamesShortcut(Context context) {
        final String packageName = context.getPackageName();

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(packageName,String.valueOf(AbcGamesActivity.class.getName()));
        intent.setComponent(componentName);
        intent.putExtra("zenrinor_shortcut",
                ".AbcGames");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_games));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.abc_games));
        return shortcut;
    }

    /**
     * Explicit shortcut to FontSettingActivity; its title string abc_font is the same one
     * getShortcutInfoByShortName sets as the title.
     */
    private static Intent createFontSettingShortcut(Context context) {
        final String packageName = context.getPackageName();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(
                packageName,
                String.valueOf(FontSettingActivity.class.getName()));
        intent.setComponent(componentName);
        intent.putExtra("zenrinor_shortcut",
                ".AbcFontSetting");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_font));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.font_setting));
        return shortcut;
    }

    /**
     * Explicit shortcut to ABCZoneActivity with the abc_zone title and drawable.
     */
    private static Intent createZoneShortcut(Context context) {
        final String packageName = context.getPackageName();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(
                packageName,
                String.valueOf(ABCZoneActivity.class.getName()));
        intent.setComponent(componentName);
        intent.putExtra("zenrinor_shortcut",
                ".AbcZone");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_zone));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.abc_zone));
        return shortcut;
    }

    /**
     * Explicit shortcut to ABCAppLockActivity with the abc_app_lock title and the app_lock
     * drawable.
     */
    private static Intent createAppLockShortcut(Context context) {
        final String packageName = context.getPackageName();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(
                packageName,
                String.valueOf(ABCAppLockActivity.class.getName()));
        intent.setComponent(componentName);
        intent.putExtra("zenrinor_shortcut",
                ".AbcAppLock");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_app_lock));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.app_lock));
        return shortcut;
    }

    /**
     * Action-based like all apps: no component is set, so resolution depends on what handles
     * "com.zenrinor.search".
     */
    private static Intent createSearchShortcut(Context context) {
        // Only the action is set, so starting this intent depends on some activity declaring a
        // filter for "com.zenrinor.search"; if none does, the launch fails to resolve.
        Intent intent = new Intent();
        intent.setAction("com.zenrinor.search");
        intent.putExtra("zenrinor_shortcut",
                ".AbcSearch");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_search));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.search));
        return shortcut;
    }

    /**
     * Explicit shortcut to LauncherNotificationActivity with the abc_notification title and the
     * notification drawable.
     */
    private static Intent createNotificationShortcut(Context context) {
        final String packageName = context.getPackageName();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(
                packageName,
                String.valueOf(LauncherNotificationActivity.class.getName()));
        intent.setComponent(componentName);
        intent.putExtra("zenrinor_shortcut",
                ".AbcNotification");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_notification));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.notification));
        return shortcut;
    }

    /**
     * Action-based: no component is set, so resolution depends on what handles
     * "com.zenrinor.screen.edit".
     */
    private static Intent createScreenEditShortcut(Context context) {
        // Like search, this carries only an action; the tag ".AbcScreenEdit" lets a handler tell
        // it apart from other launches that use the same action.
        Intent intent = new Intent();
        intent.setAction("com.zenrinor.screen.edit");
        intent.putExtra("zenrinor_shortcut",
                ".AbcScreenEdit");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_screen_edit));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.screen_edit));
        return shortcut;
    }

    /**
     * Explicit shortcut to SettingsActivity; the drawable and title both use the abc_settings
     * name, which also matches its icon-cache key.
     */
    private static Intent createSettingsShortcut(Context context) {
        final String packageName = context.getPackageName();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(
                packageName,
                String.valueOf(SettingsActivity.class.getName()));
        intent.setComponent(componentName);
        intent.putExtra("zenrinor_shortcut",
                ".AbcSettings");

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.abc_settings));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.abc_settings));
        return shortcut;
    }

    /**
     * Maps three widget class names to the matching public shortcut factories: the all-apps
     * button, the theme button and the wallpaper widget. Any other class name, including null,
     * returns null because equals is called on the constant.
     */
    public static Intent getWidgetShortcutIntent(String className, Context context) {
        Intent intent = null;
        // The names must match the widget classes exactly; a renamed widget class would fall
        // through and return null.
        if ("com.zenrinor.launcher.swidget.AllAppsButtonWidget".equals(className)) {
            intent = CreateShortcutActivity.createAllAppsShortcut(context);
        } else if ("com.zenrinor.launcher.swidget.ThemeButtonWidget".equals(className)) {
            intent = CreateShortcutActivity.createThemeShortcut(context);
        } else if ("com.zenrinor.launcher.swidget.WallpaperWidget".equals(className)) {
            intent = CreateShortcutActivity.createWallpaperShortcut(context);
        }
        return intent;
    }
}
