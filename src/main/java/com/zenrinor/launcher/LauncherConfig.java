package com.zenrinor.launcher;

import com.zenrinor.launcher.theme.ThemeManager;

/**
 * Built-in defaults of the home screen (grid, hotseat, icon and text size) that the settings fall
 * back to when nothing is saved.
 */
public class LauncherConfig {

    public static final int defaultGridColumns = 4;
    public static final int defaultGridRows = 5;
    public static final int defaultHotseatNum = 5;
    public static final int defaultFolderGridNum = 3;
    public static final int defaultTextFontType = 0;
    /** Icon size in dp. */
    public static final int defaultIconSize = 56;
    public static final float defaultIconTextSize = 12f;

    public static int numColumns = defaultGridColumns;
    public static int numRows = defaultGridRows;
    public static int defaultHomeScreen = 0;
    public static int numHotseatIcons = defaultHotseatNum;
    public static int iconSize = defaultIconSize;
    public static int folderGridNum = defaultFolderGridNum;
    public static float iconTextSize = defaultIconTextSize;

    private static LauncherConfig instance;

    public static LauncherConfig getInstance() {
        if (instance == null) {
            instance = new LauncherConfig();
        }
        return instance;
    }

    /** The launcher's own preferences file (the same one as LauncherApp.getSharedPreferencesKey()). */
    public static String getPreferencesName() {
        return LauncherApp.getSharedPreferencesKey();
    }

    public ThemeManager getThemeManager() {
        return LauncherApp.getInstance().getThemeManager();
    }

    /** Puts every setting back to its built-in default. */
    public void reset() {
        numColumns = defaultGridColumns;
        numRows = defaultGridRows;
        defaultHomeScreen = 0;
        numHotseatIcons = defaultHotseatNum;
        iconSize = defaultIconSize;
        folderGridNum = defaultFolderGridNum;
        iconTextSize = defaultIconTextSize;
    }
}
