package com.zenrinor.launcher;

import android.app.Activity;
import android.content.Context;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.BaseThemeModel;
import com.zenrinor.launcher.theme.ThemeManager;

/**
 * Process-wide launcher state: the model, the icon cache, the app lists, the running Launcher and
 * the app-lock flags. Created by AbcApplication.
 */
public class LauncherApp {

    /** The launcher's own preferences file; the other name getters all return this name. */
    private static final String SHARED_PREFERENCES_KEY = "com.zenrinor.launcher.prefs";

    private static LauncherApp instance;
    private static boolean shareInProgress;

    private final Context context;
    private LauncherModel model;
    private IconCache iconCache;
    private AppListManager appListManager;
    private DeviceProfile deviceProfile;
    private Launcher launcher;
    private boolean cleaning;
    private boolean settingsReset;
    private boolean appLockRequired = true;
    private boolean lockScreenShown;

    private LauncherApp(Context context) {
        this.context = context;
        LauncherPreference.setApplicationContext(this.context);
        iconCache = new IconCache(this.context);
        appListManager = new AppListManager(this.context);
        model = new LauncherModel(this, iconCache, appListManager);
    }

    /** Sets up the instance for the application; later calls return it. */
    public static LauncherApp init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One instance per application (a new Application means a new process state).
        if (instance == null || instance.context != appContext) {
            instance = new LauncherApp(appContext);
        }
        return instance;
    }

    public static LauncherApp getInstance() {
        return instance;
    }

    public static LauncherApp getInstance(Context context) {
        return init(context);
    }

    public static LauncherApp getInstance(Activity activity) {
        return init(activity);
    }

    public static String getSharedPreferencesKey() {
        return SHARED_PREFERENCES_KEY;
    }

    public static String getSharedPreferencesName() {
        return getSharedPreferencesKey();
    }

    public static String getPreferencesName() {
        return getSharedPreferencesKey();
    }

    public static LauncherConfig getSettingsManager() {
        return LauncherConfig.getInstance();
    }

    public static void setShareInProgress(boolean inProgress) {
        shareInProgress = inProgress;
    }

    public static boolean isShareInProgress() {
        return shareInProgress;
    }

    public Context getContext() {
        return context;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public AppListManager getAppListManager() {
        return appListManager;
    }

    public AppListManager getHiddenAppsManager() {
        return appListManager;
    }

    public AllAppsList getAllAppsList() {
        return model.getAllAppsList();
    }

    public LauncherConfig getConfig() {
        return LauncherConfig.getInstance();
    }

    public ThemeManager getThemeManager() {
        return ThemeManager.getInstance(context);
    }

    public BaseThemeModel getCurrentTheme() {
        return getThemeManager().getCurrentModel();
    }

    public Launcher getLauncher() {
        return launcher;
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        model.setCallbacks(launcher);
    }

    public DeviceProfile getDeviceProfile() {
        if (deviceProfile == null) {
            deviceProfile = new DeviceProfile(context);
        }
        return deviceProfile;
    }

    /** Re-reads the grid, hotseat and icon settings and rebinds the home screen. */
    public void reloadSettings() {
        if (launcher != null) {
            launcher.resetDeviceProfile();
        } else {
            getDeviceProfile().resetDeviceProfile();
        }
        model.reloadWorkspace();
    }

    /** Settings changed that only a fresh load shows (theme, icons): reloads the apps and rebinds. */
    public void reload() {
        model.forceReload();
    }

    public void reloadPreferences() {
        reloadSettings();
    }

    /** Recreates the Launcher activity so every view is built again with the current settings. */
    public void reloadLauncher() {
        if (launcher != null) {
            launcher.recreate();
        }
    }

    public void notifyGridChanged() {
        reloadSettings();
    }

    /** Forgets every saved position; the apps are laid out again from the first page. */
    public void resetWorkspace() {
        model.reset();
    }

    public void setSettingsReset(boolean reset) {
        settingsReset = reset;
    }

    public boolean isSettingsReset() {
        return settingsReset;
    }

    public void setCleaning(boolean cleaning) {
        this.cleaning = cleaning;
    }

    public boolean isCleaning() {
        return cleaning;
    }

    public void setAppLockRequired(boolean required) {
        appLockRequired = required;
    }

    /** The screen going off locks the locked apps again. */
    public void setScreenOff(boolean off) {
        if (off) {
            appLockRequired = true;
        }
    }

    public boolean isAppLockActive() {
        return appLockRequired;
    }

    public boolean isLockScreenShown() {
        return lockScreenShown;
    }

    public void setLockScreenShown(boolean shown) {
        lockScreenShown = shown;
    }

    public void setLockScreenVisible(boolean visible) {
        lockScreenShown = visible;
    }
}
