/*
 * Keeps launcher settings in a single shared instance that caches values in fields and persists
 * them in the private "LAUNCHER_SETTING" SharedPreferences file, turning the int key constants
 * into stored names through keyNames. setApplicationContext has to open that file first; before
 * it, most reads fall back to defaults and writes are dropped. Cached getters treat -1, -1.0f or
 * null as "not loaded yet" and read storage once; for grid, hotseat count, default home screen,
 * icon size, folder grid and text size they write a LauncherConfig default back when nothing is
 * stored. Writes by key constant go through saveValueAndNotify, which commits synchronously and,
 * when notifying, only logs the key as unhandled.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;

import com.zenrinor.launcher.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

public class LauncherPreference {

    /**
     * Static file handle shared by every method here; it stays null until setApplicationContext,
     * and the helpers below test it to fall back to defaults.
     */
    private static SharedPreferences prefs;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LauncherPreference instance;
    private List<PreferenceChangeHandler> listeners;
    /**
     * Cached columns in x and rows in y; null means not yet read from storage.
     */
    private Point grid;
    private int hotseatNum;
    private int defaultHomeScreen;
    private Boolean unusedFlag;
    private int iconSize;
    private float iconSizeScale;
    private float textSize;
    private float textSizeScale;
    private int textColor;
    private int textFontType;
    /**
     * Maps each key constant to the name used inside the file; these names are what is on disk, so
     * changing one leaves values saved under the old name unreachable.
     */
    public static final SparseArray<String> keyNames;
    public static final int KEY_GRID = 0;
    public static final int KEY_LAUNCHER_SETTING_ICON_SIZE = 1;
    public static final int KEY_LAUNCHER_SETTING_TEXT_VISIBLE = 2;
    public static final int KEY_LAUNCHER_SETTING_TEXT_SIZE = 3;
    public static final int KEY_LAUNCHER_SETTING_TEXT_COLOR = 4;
    public static final int KEY_LAUNCHER_SETTING_TEXT_SINGLE_LINE = 5;
    public static final int KEY_LAUNCHER_SETTING_TEXT_SHOW_SHADOW = 6;
    public static final int KEY_LAUNCHER_SETTING_ICON_SIZE_SCALE = 7;
    public static final int KEY_LAUNCHER_SETTING_TEXT_SIZE_SCALE = 8;
    public static final int KEY_LAUNCHER_SETTING_TEXT_FONT_TYPE = 9;
    public static final int KEY_LAUNCHER_SETTING_HOTSEAT_MAX_NUM = 10;
    public static final int KEY_LAUNCHER_SETTING_DEFAULT_HOME_SCREEN = 11;
    public static final int KEY_HIDE_APP_PASSWORD = 12;
    public static final int KEY_HIDE_APP_PASSWORD_SWITCH = 13;
    public static final int KEY_APP_LOCK_PASSWORD = 14;
    public static final int KEY_APP_LOCK_PASSWORD_SWITCH = 15;
    public static final int KEY_APP_LOCK_SECURITY_QUESTION_INDEX = 16;
    public static final int KEY_APP_LOCK_SECURITY_QUESTION_ANSWER = 17;
    public static final int KEY_APP_LOCK_MANAGER_ACTIVITY_SHOULD_SHOW_DIALOG = 18;
    public static final int KEY_APP_LOCK_SET_PASSWORD_ACTIVITY_SHOULD_SHOW_DIALOG = 19;
    public static final int KEY_LAUNCHER_SETTING_HOTSEAT_TEXT_VISIBLE = 20;
    public static final int KEY_LAUNCHER_SETTING_SEARCHBAR_VISIBLE = 21;
    public static final int KEY_HAS_INIT_THEMES_WALLPAPER = 22;
    public static final int KEY_FONT_CHECKED_STRING = 23;
    public static final int KEY_LAUNCHER_LAYOUT_LOCKED = 24;
    public static final int KEY_LAUNCHER_CHOOSE_FOLDER_GRID_NUM = 25;
    public static final int KEY_RECORD_APPINFO = 26;
    public static final int KEY_RATE_US_SHOW_DIALOG_BY_SET_DEFAULT = 27;
    public static final int KEY_RATE_US_RATE_DONE = 28;
    public static final int KEY_LAST_VERSION_CODE = 29;
    public static final int KEY_RECORD_GESTURE = 30;
    public static final int KEY_APPINFO_GESTURE = 31;
    public static final int KEY_ALL_APPS_MODEL = 32;
    public static final int KEY_ADD_DESKTOP_SHORTCUT = 33;
    public static final int KEY_ADD_DESKTOP_SHORTCUT_DONE = 34;
    public static final int KEY_ABC_NEWS = 35;
    public static final int KEY_FIRST_ONCLICK_SHARE = 36;
    public static final int KEY_SHOW_SHARE_CHECK = 37;
    public static final int KEY_WALLPAPER_BLUR = 38;
    public static final int KEY_AUTO_CHANGE_WALLPAPER = 39;
    public static final int KEY_AUTO_CHANGE_WALLPAPER_ONLY_WIFI = 40;
    public static final int KEY_AUTO_CHANGE_WALLPAPER_LAST_TIME = 42;
    public static final int KEY_WALLPAPER_SIZE = 43;
    public static final int KEY_THEME_SIZE = 44;
    public static final int KEY_UPDATE_HOT_POT_TIME = 45;
    public static final int KEY_WEATHER_ANIM_OPEN = 46;
    private static int modeDefault;
    private static int modeSecond;
    private static int modeThird;
    private int folderGridNum;
    /**
     * Boxed Booleans so that null can mean "not loaded yet", distinct from a stored false.
     */
    private Boolean layoutLocked;
    private Boolean textVisible;
    private Boolean hotseatTextVisible;
    private Boolean searchBarVisible;
    private Boolean textShowShadow;
    private Boolean autoChangeWallpaper;
    private Boolean autoChangeWallpaperOnlyWifi;
    private int initialValue;
    private Boolean unusedSwitch;
    private Boolean abcNews;
    private Boolean weatherAnimOpen;
    private Boolean showShareCheck;

    static {
        // The capacity 45 only presizes the array; append is fast when keys come in ascending
        // order and otherwise falls back to a normal put, so the out-of-order entries below, such
        // as 22 before 20, still land correctly.
        keyNames = new SparseArray(45);
        keyNames.append(KEY_GRID, "LAUNCHER_SETTING_GRID");
        keyNames.append(KEY_LAUNCHER_SETTING_ICON_SIZE, "LAUNCHER_SETTING_ICON_SIZE");
        keyNames.append(KEY_LAUNCHER_SETTING_TEXT_VISIBLE, "LAUNCHER_SETTING_TEXT_VISIBLE");
        keyNames.append(KEY_LAUNCHER_SETTING_TEXT_SIZE, "LAUNCHER_SETTING_TEXT_SIZE");
        keyNames.append(KEY_LAUNCHER_SETTING_TEXT_COLOR, "LAUNCHER_SETTING_TEXT_COLOR");
        keyNames.append(KEY_LAUNCHER_SETTING_TEXT_SINGLE_LINE, "LAUNCHER_SETTING_TEXT_SINGLE_LINE");
        keyNames.append(KEY_LAUNCHER_SETTING_TEXT_SHOW_SHADOW, "LAUNCHER_SETTING_TEXT_SHOW_SHADOW");
        keyNames.append(KEY_LAUNCHER_SETTING_ICON_SIZE_SCALE, "LAUNCHER_SETTING_ICON_SIZE_SCALE");
        keyNames.append(KEY_LAUNCHER_SETTING_TEXT_SIZE_SCALE, "LAUNCHER_SETTING_TEXT_SIZE_SCALE");
        keyNames.append(KEY_LAUNCHER_SETTING_TEXT_FONT_TYPE, "LAUNCHER_SETTING_TEXT_FONT_TYPE");
        keyNames.append(KEY_LAUNCHER_SETTING_HOTSEAT_MAX_NUM, "LAUNCHER_SETTING_HOTSEAT_MAX_NUM");
        keyNames.append(KEY_LAUNCHER_SETTING_DEFAULT_HOME_SCREEN, "LAUNCHER_SETTING_DEFAULT_HOME_SCREEN");
        keyNames.append(KEY_HIDE_APP_PASSWORD, "HIDE_APP_PASSWORD");
        keyNames.append(KEY_HIDE_APP_PASSWORD_SWITCH, "HIDE_APP_PASSWORD_SWITCH");
        keyNames.append(KEY_APP_LOCK_PASSWORD, "APP_LOCK_PASSWORD");
        keyNames.append(KEY_APP_LOCK_PASSWORD_SWITCH, "APP_LOCK_PASSWORD_SWITCH");
        keyNames.append(KEY_APP_LOCK_SECURITY_QUESTION_INDEX, "APP_LOCK_SECURITY_QUESTION_INDEX");
        keyNames.append(KEY_APP_LOCK_SECURITY_QUESTION_ANSWER, "APP_LOCK_SECURITY_QUESTION_ANSWER");
        keyNames.append(KEY_APP_LOCK_MANAGER_ACTIVITY_SHOULD_SHOW_DIALOG, "APP_LOCK_MANAGER_ACTIVITY_SHOULD_SHOW_DIALOG");
        keyNames.append(KEY_APP_LOCK_SET_PASSWORD_ACTIVITY_SHOULD_SHOW_DIALOG, "APP_LOCK_SET_PASSWORD_ACTIVITY_SHOULD_SHOW_DIALOG");
        keyNames.append(KEY_HAS_INIT_THEMES_WALLPAPER, "HAS_INIT_THEMES_WALLPAPER");
        keyNames.append(KEY_LAUNCHER_SETTING_HOTSEAT_TEXT_VISIBLE, "LAUNCHER_SETTING_HOTSEAT_TEXT_VISIBLE");
        keyNames.append(KEY_LAUNCHER_SETTING_SEARCHBAR_VISIBLE, "LAUNCHER_SETTING_SEARCHBAR_VISIBLE");
        keyNames.append(KEY_RECORD_APPINFO, "record_appinfo");
        keyNames.append(KEY_RECORD_GESTURE, "record_gesture");
        keyNames.append(KEY_APPINFO_GESTURE, "APPINFO_GESTURE");
        keyNames.append(KEY_ALL_APPS_MODEL, "ALL_APPS_MODEL");
        keyNames.append(KEY_LAUNCHER_LAYOUT_LOCKED, "LAUNCHER_SETTING_LAUNCHER_LAYOUT_LOCKED");
        keyNames.append(KEY_LAUNCHER_CHOOSE_FOLDER_GRID_NUM, "LAUNCHER_SETTING_LAUNCHER_CHOOSE_FOLDER_GRID_NUM");
        keyNames.append(KEY_FONT_CHECKED_STRING, "FONT_CHECKED_STRING");
        keyNames.append(KEY_RATE_US_SHOW_DIALOG_BY_SET_DEFAULT, "RATE_US_SHOW_DIALOG_BY_SET_DEFAULT");
        keyNames.append(KEY_RATE_US_RATE_DONE, "RATE_US_RATE_DONE");
        keyNames.append(KEY_LAST_VERSION_CODE, "LAST_VERSION_CODE");
        keyNames.append(KEY_ADD_DESKTOP_SHORTCUT_DONE, "ADD_DESKTOP_SHORTCUT_DONE");
        keyNames.append(KEY_ADD_DESKTOP_SHORTCUT, "ADD_DESKTOP_SHORTCUT");
        keyNames.append(KEY_ABC_NEWS, "ABC_NEWS");
        keyNames.append(KEY_FIRST_ONCLICK_SHARE, "FIRST_ONCLICK_SHARE");
        keyNames.append(KEY_SHOW_SHARE_CHECK, "SHOW_SHARE_CHECK");
        keyNames.append(KEY_UPDATE_HOT_POT_TIME, "UPDATE_HOT_POT_TIME");
        keyNames.append(KEY_WALLPAPER_BLUR, "wallpaper_blur");
        keyNames.append(KEY_WALLPAPER_SIZE, "wallpaper_size");
        keyNames.append(KEY_AUTO_CHANGE_WALLPAPER, "AUTO_CHANGE_WALLPAPER");
        keyNames.append(KEY_AUTO_CHANGE_WALLPAPER_ONLY_WIFI, "AUTO_CHANGE_WALLPAPER_ONLY_WIFI");
        keyNames.append(KEY_AUTO_CHANGE_WALLPAPER_LAST_TIME, "AUTO_CHANGE_WALLPAPER_LAST_TIME");
        keyNames.append(KEY_THEME_SIZE, "theme_size");
        keyNames.append(KEY_WEATHER_ANIM_OPEN, "WEATHER_ANIM_OPEN");
        modeDefault = 0;
        modeSecond = 1;
        modeThird = 2;
    }

    /**
     * Every cached field starts at a sentinel (-1, -1.0f or null) that the getters read as "not
     * loaded", so the first getter call goes to storage.
     */
    private LauncherPreference() {
        this.listeners = new ArrayList();
        this.grid = null;
        this.hotseatNum = -1;
        this.defaultHomeScreen = -1;
        this.unusedFlag = null;
        this.iconSize = -1;
        this.iconSizeScale = -1.0f;
        this.textVisible = null;
        this.hotseatTextVisible = null;
        this.searchBarVisible = null;
        this.folderGridNum = -1;
        this.layoutLocked = null;
        this.textSize = -1.0f;
        this.textSizeScale = -1.0f;
        this.textColor = -1;
        this.textFontType = -1;
        this.textShowShadow = null;
        this.initialValue = modeDefault;
        this.unusedSwitch = null;
        this.abcNews = null;
        this.showShareCheck = null;
        this.autoChangeWallpaper = null;
        this.autoChangeWallpaperOnlyWifi = null;
        this.weatherAnimOpen = null;
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static LauncherPreference getInstance() {
        if (instance == null) {
            instance = new LauncherPreference();
        }
        return instance;
    }

    /**
     * Always passes notify as true.
     */
    private void saveValue(int key, Object value) {
        saveValueAndNotify(key, value, true);
    }

    /**
     * Picks the editor call by the value's runtime type; a Point is split into two int entries. A
     * value of any other type, or null, adds nothing, yet the empty edit is still committed and
     * the change still logged. When prefs is null the whole call does nothing, not even the log.
     */
    private void saveValueAndNotify(int key, Object value, boolean notifyChange) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof Integer) {
                editor.putInt(getKeyName(key), ((Integer) value));
            } else if (value instanceof Boolean) {
                editor.putBoolean(getKeyName(key), ((Boolean) value));
            } else if (value instanceof Float) {
                editor.putFloat(getKeyName(key), ((Float) value));
            } else if (value instanceof String) {
                editor.putString(getKeyName(key), String.valueOf(value));
            } else if (value instanceof Point) {
                // A point is stored as two ints under "<key>_X" and "<key>_Y"
                editor.putInt(getKeyName(key) + "_X", ((Point) value).x);
                editor.putInt(getKeyName(key) + "_Y", ((Point) value).y);
            } else if (value instanceof Long) {
                editor.putLong(getKeyName(key), (Long) value);
            }
            // commit writes to disk synchronously and blocks the calling thread until the write
            // finishes.
            editor.commit();
            // Notifying here means logging the key name at error level through onUnhandledChange.
            if (notifyChange) {
                onUnhandledChange(key);
            }
        }
    }

    /**
     * Must run before any read or write. Until then, getters return their defaults and setters
     * drop values without error. A second call replaces the file handle but keeps values already
     * cached in the instance.
     */
    public static void setApplicationContext(Context context) {
        if (prefs != null) {
            Log.w("LauncherPreference", "setApplicationContext called twice! new=" + context);
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("LAUNCHER_SETTING", Context.MODE_PRIVATE);
    }

    /**
     * The default is returned both when prefs is null and when the key was never written; the
     * caller cannot tell the two cases apart.
     */
    private boolean getBoolean(int key, boolean defaultValue) {
        return prefs != null ? prefs.getBoolean(getKeyName(key), defaultValue) : defaultValue;
    }

    /**
     * Runs after every notifying save; it writes an error-level log entry and changes no state.
     */
    private void onUnhandledChange(int key) {
        Log.e(getClass().getSimpleName(), "Preference change not handled: " + getKeyName(key));
    }

    /**
     * Each coordinate defaults to -1 on its own, so a file holding only the "_X" entry yields (x,
     * -1); getGrid treats any negative coordinate as unset.
     */
    private Point getPoint(int key) {
        int x = -1;
        int y = -1;
        if (prefs != null) {
            x = prefs.getInt(getKeyName(key) + "_X", -1);
            y = prefs.getInt(getKeyName(key) + "_Y", -1);
        }
        return new Point(x, y);
    }

    /**
     * -1 is both the default and the "not stored" marker that getHotseatNum, getDefaultHomeScreen,
     * getIconSize and getFolderGridNum test for, so a stored -1 looks unset.
     */
    private int getInt(int key) {
        return prefs != null ? prefs.getInt(getKeyName(key), -1) : -1;
    }

    /**
     * The default is 1.0f, not the -1.0f cache sentinel, so a scale with nothing stored reads as
     * 1.0f, and getTextSize has to test for 1.0f to spot a missing size.
     */
    private float getFloat(int key) {
        return prefs != null ? prefs.getFloat(getKeyName(key), 1.0f) : 1.0f;
    }

    private String getString(int key) {
        return prefs != null ? prefs.getString(getKeyName(key), null) : null;
    }

    /**
     * Returns 0 when nothing is stored or prefs is null.
     */
    private long getLong(int key) {
        return prefs != null ? prefs.getLong(getKeyName(key), 0) : 0;
    }

    public long getUpdateHotPotTime() {
        return getLong(KEY_UPDATE_HOT_POT_TIME);
    }

    public long getAutoChangeWallpaperLastTime() {
        return prefs.getLong(getKeyName(KEY_AUTO_CHANGE_WALLPAPER_LAST_TIME), 0L);
    }

    /**
     * Reads storage once, default true, and caches the result; after that only setAbcNews changes
     * what this returns.
     */
    public boolean getAbcNews() {
        if (abcNews == null) {
            this.abcNews = getBoolean(KEY_ABC_NEWS, true);
        }
        return abcNews;
    }

    /**
     * Same lazy pattern as getAbcNews, default true.
     */
    public boolean getWeatherAnimOpen() {
        if (weatherAnimOpen == null) {
            this.weatherAnimOpen = getBoolean(KEY_WEATHER_ANIM_OPEN, true);
        }
        return weatherAnimOpen;
    }

    public boolean getShowShareCheck() {
        if (showShareCheck == null) {
            this.showShareCheck = getBoolean(KEY_SHOW_SHARE_CHECK, true);
        }
        return showShareCheck;
    }

    /**
     * Defaults to false, while getAutoChangeWallpaperOnlyWifi defaults to true.
     */
    public boolean getAutoChangeWallpaper() {
        if (autoChangeWallpaper == null) {
            this.autoChangeWallpaper = getBoolean(KEY_AUTO_CHANGE_WALLPAPER, false);
        }
        return autoChangeWallpaper;
    }

    public boolean getAutoChangeWallpaperOnlyWifi() {
        if (autoChangeWallpaperOnlyWifi == null) {
            this.autoChangeWallpaperOnlyWifi = getBoolean(KEY_AUTO_CHANGE_WALLPAPER_ONLY_WIFI, true);
        }
        return autoChangeWallpaperOnlyWifi;
    }

    /**
     * Not cached; every call reads the file and returns null when nothing is stored or prefs is
     * null.
     */
    public String getHideAppPassword() {
        return getString(KEY_HIDE_APP_PASSWORD);
    }

    public String getAppLockPassword() {
        return getString(KEY_APP_LOCK_PASSWORD);
    }

    /**
     * Not cached; reads the file on each call and defaults to false.
     */
    public boolean isHideAppPasswordSwitch() {
        return getBoolean(KEY_HIDE_APP_PASSWORD_SWITCH, false);
    }

    public boolean isAppLockPasswordSwitch() {
        return getBoolean(KEY_APP_LOCK_PASSWORD_SWITCH, false);
    }

    /**
     * Returns -1 when no index has been stored.
     */
    public int getAppLockSecurityQuestionIndex() {
        return getInt(KEY_APP_LOCK_SECURITY_QUESTION_INDEX);
    }

    public String getAppLockSecurityQuestionAnswer() {
        return getString(KEY_APP_LOCK_SECURITY_QUESTION_ANSWER);
    }

    public boolean isAppLockManagerActivityShouldShowDialog() {
        return getBoolean(KEY_APP_LOCK_MANAGER_ACTIVITY_SHOULD_SHOW_DIALOG, true);
    }

    public boolean isAppLockSetPasswordActivityShouldShowDialog() {
        return getBoolean(KEY_APP_LOCK_SET_PASSWORD_ACTIVITY_SHOULD_SHOW_DIALOG, true);
    }

    public boolean isHasInitThemesWallpaper() {
        return getBoolean(KEY_HAS_INIT_THEMES_WALLPAPER, false);
    }

    public String getFontCheckedString() {
        return getString(KEY_FONT_CHECKED_STRING);
    }

    public boolean isFirstOnclickShare() {
        return getBoolean(KEY_FIRST_ONCLICK_SHARE, false);
    }

    /**
     * Builds a fresh object on each call, so callers may change it without touching the cache;
     * each getter it calls may load from storage on first use.
     */
    public IconLayoutSetting getIconLayoutSetting() {
        IconLayoutSetting setting = new IconLayoutSetting(this);
        setting.iconSizeScale = getIconSizeScale();
        setting.iconTextSizeScale = getTextSizeScale();
        setting.iconTextVisible = getTextVisible();
        setting.iconTextColor = getTextColor();
        setting.showIconTextShadow = getTextShowShadow();
        setting.textFontType = getTextFontType();
        setting.hotseatTextVisible = getHotseatTextVisible();
        return setting;
    }

    /**
     * SparseArray.get returns null for an int with no entry, such as 41, which no constant uses.
     */
    public String getKeyName(int key) {
        return keyNames.get(key);
    }

    /**
     * Compares against the cached field, which is still -1.0f if getIconSizeScale was never
     * called, so the first call with any other value always writes. This setter never notifies.
     */
    public void setIconSizeScale(float scale) {
        if (scale != iconSizeScale) {
            iconSizeScale = scale;
            saveValueAndNotify(KEY_LAUNCHER_SETTING_ICON_SIZE_SCALE, iconSizeScale, false);
        }
    }

    /**
     * Same change test as setIconSizeScale; notify decides whether the write is logged.
     */
    public void setTextSizeWithNotify(float textSize, boolean notify) {
        if (textSize != this.textSize) {
            this.textSize = textSize;
            saveValueAndNotify(KEY_LAUNCHER_SETTING_TEXT_SIZE, this.textSize, notify);
        }
    }

    /**
     * Stores only when the number differs from the cache; a debug log records each stored value.
     */
    public void setDefaultHomeScreen(int number, boolean notify) {
        if (defaultHomeScreen != number) {
            this.defaultHomeScreen = number;
            saveValueAndNotify(KEY_LAUNCHER_SETTING_DEFAULT_HOME_SCREEN, this.defaultHomeScreen, notify);
            Log.d("LauncherPreference", "setDefaultHomeScreen=" + this.defaultHomeScreen);
        }
    }

    /**
     * Not cached and not compared, so every call writes and logs the change.
     */
    public void setUpdateHotPotTime(long time) {
        saveValue(KEY_UPDATE_HOT_POT_TIME, Long.valueOf(time));
    }

    public void setGrid(Point newGrid) {
        setGridWithNotify(newGrid, true);
    }

    /**
     * A null grid is ignored. Example: with (4, 5) cached, a new (4, 5) stores nothing, while (5,
     * 5) replaces the cache and writes both the _X and _Y entries.
     */
    public void setGridWithNotify(Point newGrid, boolean notify) {
        if (newGrid != null && (grid == null || grid.x != newGrid.x || grid.y != newGrid.y)) {
            // Keeps the passed Point object itself; getGrid hands out copies instead.
            grid = newGrid;
            saveValueAndNotify(KEY_GRID, grid, notify);
        }
    }

    /**
     * Saves first, then updates the cache; when prefs is null nothing is saved, but the cache
     * still holds the new value for the life of the process.
     */
    public void setAbcNews(Boolean abcNews) {
        saveValue(KEY_ABC_NEWS, abcNews);
        this.abcNews = abcNews;
    }

    public void setRecordAppInfo(String recordAppInfo) {
        saveValue(KEY_RECORD_APPINFO, recordAppInfo);
    }

    /**
     * Writes under a raw key string, bypassing keyNames, the cache and the change log; getIntByKey
     * reads such entries back.
     */
    public void setIntPreference(String key, int value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * A null cache means not loaded, so the first call always writes, even if the stored value
     * already matches.
     */
    public void setTextVisible(boolean visible) {
        if (textVisible == null || visible != textVisible) {
            this.textVisible = visible;
            saveValue(KEY_LAUNCHER_SETTING_TEXT_VISIBLE, this.textVisible);
        }
    }

    /**
     * Reads the app's default SharedPreferences, not the "LAUNCHER_SETTING" file. The value is
     * kept as a string, "0" when absent; Integer.parseInt throws NumberFormatException if a
     * non-numeric string was stored.
     */
    public int getPendingTransition(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(prefs.getString("pref_pending_transition_key", String.valueOf(0)));
    }

    /**
     * dxGrid only feeds the debug log, but its x is read, so it must not be null.
     */
    public int getHotseatNum(Point dxGrid) {
        if (hotseatNum == -1) {
            this.hotseatNum = getInt(KEY_LAUNCHER_SETTING_HOTSEAT_MAX_NUM);
            // -1 from getInt means nothing is stored; the LauncherConfig default is then saved
            // with notify on, so the change is also logged.
            if (this.hotseatNum == -1) {
                setHotseatNum(LauncherConfig.numHotseatIcons, true);
            }
        }
        Log.d("LauncherPreference", "getHotseat=" + hotseatNum + "/" + dxGrid.x);
        return hotseatNum;
    }

    /**
     * A negative coordinate means nothing is stored. Example: an empty file gives (-1, -1) from
     * getPoint, so setGrid saves (numColumns, numRows) from LauncherConfig and that point becomes
     * the cache.
     */
    public Point getGrid() {
        if (grid == null) {
            this.grid = getPoint(KEY_GRID);
            if (grid.x < 0 || grid.y < 0) {
                setGrid(new Point(LauncherConfig.numColumns, LauncherConfig.numRows));
            }
        }
        Log.d("LauncherPreference", "getGrid: x--->" + grid.x + "  y--->" + grid.y);
        // Returns a copy so callers cannot change the cached grid through the result.
        return new Point(grid);
    }

    /**
     * Like setIconSizeScale: it never notifies, and the first call writes unless the value is
     * -1.0f.
     */
    public void setTextSizeScale(float scale) {
        if (scale != textSizeScale) {
            textSizeScale = scale;
            saveValueAndNotify(KEY_LAUNCHER_SETTING_TEXT_SIZE_SCALE, textSizeScale, false);
        }
    }

    public void setIconSize(int iconSize) {
        setIconSizeWithNotify(iconSize, true);
    }

    /**
     * The log line calls getGrid, so this can also load the grid or store its default as a side
     * effect.
     */
    public void setHotseatNum(int num, boolean notify) {
        if (hotseatNum != num) {
            this.hotseatNum = num;
            saveValueAndNotify(KEY_LAUNCHER_SETTING_HOTSEAT_MAX_NUM, hotseatNum, notify);
            Log.d("LauncherPreference", "setHotseat=" + hotseatNum + "/" + getGrid().x);
        }
    }

    public void setAutoChangeWallpaperLastTime(long time) {
        saveValue(KEY_AUTO_CHANGE_WALLPAPER_LAST_TIME, Long.valueOf(time));
    }

    public void setWeatherAnimOpen(Boolean open) {
        saveValue(KEY_WEATHER_ANIM_OPEN, open);
        this.weatherAnimOpen = open;
    }

    public void setRecordGesture(String recordGesture) {
        saveValue(KEY_RECORD_GESTURE, recordGesture);
    }

    public void setHotseatTextVisible(boolean visible) {
        if (hotseatTextVisible == null || visible != hotseatTextVisible) {
            hotseatTextVisible = visible;
            saveValue(KEY_LAUNCHER_SETTING_HOTSEAT_TEXT_VISIBLE, hotseatTextVisible);
        }
    }

    /**
     * Any negative value, not just -1, counts as unset, both for the cache and for the stored
     * number.
     */
    public int getDefaultHomeScreen() {
        if (defaultHomeScreen < 0) {
            this.defaultHomeScreen = getInt(KEY_LAUNCHER_SETTING_DEFAULT_HOME_SCREEN);
            if (defaultHomeScreen < 0) {
                setDefaultHomeScreen(LauncherConfig.defaultHomeScreen, true);
            }
        }
        Log.d("LauncherPreference", "getDefaultHomeScreen=" + defaultHomeScreen);
        return defaultHomeScreen;
    }

    public void setTextSizeAndNotify(float size) {
        setTextSizeWithNotify(size, true);
    }

    /**
     * Always notifies when the type changes.
     */
    public void setTextFontType(int fontType) {
        if (fontType != this.textFontType) {
            this.textFontType = fontType;
            saveValue(KEY_LAUNCHER_SETTING_TEXT_FONT_TYPE, textFontType);
        }
    }

    public void setIconSizeWithNotify(int iconSize, boolean notify) {
        if (iconSize != this.iconSize) {
            this.iconSize = iconSize;
            saveValueAndNotify(KEY_LAUNCHER_SETTING_ICON_SIZE, this.iconSize, notify);
        }
    }

    public void setShowShareCheck(Boolean showShareCheck) {
        Log.d("mFavoriteShareLayout", "setShowShareCheck: " + showShareCheck);
        saveValue(KEY_SHOW_SHARE_CHECK, showShareCheck);
        this.showShareCheck = showShareCheck;
    }

    public void setAppInfoGesture(String appInfoGesture) {
        saveValue(KEY_APPINFO_GESTURE, appInfoGesture);
    }

    public void setSearchBarVisible(boolean visible) {
        if (searchBarVisible == null || visible != searchBarVisible) {
            searchBarVisible = visible;
            saveValue(KEY_LAUNCHER_SETTING_SEARCHBAR_VISIBLE, searchBarVisible);
        }
    }

    public boolean isShowStatusBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_show_status_bar", true);
    }

    public float getIconSizeScale() {
        if (iconSizeScale == -1.0f) {
            this.iconSizeScale = getFloat(KEY_LAUNCHER_SETTING_ICON_SIZE_SCALE);
        }
        return iconSizeScale;
    }

    public void setWallpaperSize(int size) {
        saveValue(KEY_WALLPAPER_SIZE, Integer.valueOf(size));
    }

    /**
     * No change check: every call writes, even when num equals the cache.
     */
    public void setFolderGridNum(int num, boolean notify) {
        this.folderGridNum = num;
        saveValueAndNotify(KEY_LAUNCHER_CHOOSE_FOLDER_GRID_NUM, folderGridNum, notify);
    }

    /**
     * Writes the string "0", the same string form that getPendingTransition parses.
     */
    public void resetPendingTransition(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("pref_pending_transition_key", String.valueOf(0)).commit();
    }

    public void setAutoChangeWallpaper(Boolean autoChangeWallpaper) {
        this.autoChangeWallpaper = autoChangeWallpaper;
        saveValue(KEY_AUTO_CHANGE_WALLPAPER, autoChangeWallpaper);
    }

    public void setHideAppPassword(String hideAppPassword) {
        saveValue(KEY_HIDE_APP_PASSWORD, hideAppPassword);
    }

    public void setLayoutLocked(boolean locked) {
        if (layoutLocked == null || locked != layoutLocked) {
            layoutLocked = locked;
            saveValue(KEY_LAUNCHER_LAYOUT_LOCKED, locked);
        }
    }

    public float getTextSizeScale() {
        if (textSizeScale == -1.0f) {
            this.textSizeScale = getFloat(KEY_LAUNCHER_SETTING_TEXT_SIZE_SCALE);
        }
        return textSizeScale;
    }

    public void setAutoChangeWallpaperOnlyWifi(Boolean autoChangeWallpaperOnlyWifi) {
        this.autoChangeWallpaperOnlyWifi = autoChangeWallpaperOnlyWifi;
        saveValue(KEY_AUTO_CHANGE_WALLPAPER_ONLY_WIFI, autoChangeWallpaperOnlyWifi);
    }

    /**
     * Only ever stores true, under the default SharedPreferences key that isShowStatusBar reads.
     */
    public void setShowStatusBar(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("pref_show_status_bar", true).commit();
    }

    public void setAppLockPassword(String appLockPassword) {
        saveValue(KEY_APP_LOCK_PASSWORD, appLockPassword);
    }

    public void setTextShowShadow(boolean showShadow) {
        if (textShowShadow == null || showShadow != textShowShadow) {
            textShowShadow = showShadow;
            saveValue(KEY_LAUNCHER_SETTING_TEXT_SHOW_SHADOW, textShowShadow);
        }
    }

    public void setThemeSize(int size) {
        saveValue(KEY_THEME_SIZE, Integer.valueOf(size));
    }

    /**
     * While the cache is still -1 because getTextColor was never called, any other color writes;
     * setTextColorIfChanged loads the color first to avoid that.
     */
    public void setTextColor(int textColor, boolean notify) {
        if (textColor != this.textColor) {
            this.textColor = textColor;
            saveValueAndNotify(KEY_LAUNCHER_SETTING_TEXT_COLOR, this.textColor, notify);
        }
    }

    /**
     * A missing icon size (-1) is replaced by LauncherConfig.iconSize, saved with a logged change.
     */
    public int getIconSize() {
        if (iconSize == -1) {
            this.iconSize = getInt(KEY_LAUNCHER_SETTING_ICON_SIZE);
            if (iconSize == -1) {
                setIconSize(LauncherConfig.iconSize);
            }
        }
        return iconSize;
    }

    public void setAppLockSecurityQuestionAnswer(String appLockSecurityQuestionAnswer) {
        saveValue(KEY_APP_LOCK_SECURITY_QUESTION_ANSWER, appLockSecurityQuestionAnswer);
    }

    public void setRateUsRateDone(boolean rateUsRateDone) {
        saveValue(KEY_RATE_US_RATE_DONE, rateUsRateDone);
    }

    /**
     * getTextColor loads the stored color before the comparison. Example: with 5 stored, the cache
     * at -1 and a new color of 5, getTextColor returns 5, so nothing is written; a direct
     * setTextColor would have compared against -1 and written again.
     */
    public void setTextColorIfChanged(int newTextColor) {
        if (newTextColor != getTextColor()) {
            setTextColor(newTextColor, true);
        }
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean getTextVisible() {
        if (textVisible == null) {
            this.textVisible = getBoolean(KEY_LAUNCHER_SETTING_TEXT_VISIBLE, true);
        }
        return textVisible;
    }

    public void setFontCheckedString(String fontChecked) {
        saveValue(KEY_FONT_CHECKED_STRING, fontChecked);
    }

    public void setAllAppsModel(boolean model) {
        saveValue(KEY_ALL_APPS_MODEL, model);
    }

    public void setLastVersionCode(int versionCode) {
        saveValue(KEY_LAST_VERSION_CODE, versionCode);
    }

    public boolean getHotseatTextVisible() {
        if (hotseatTextVisible == null) {
            hotseatTextVisible = getBoolean(KEY_LAUNCHER_SETTING_HOTSEAT_TEXT_VISIBLE, true);
        }
        return hotseatTextVisible;
    }

    /**
     * Raw-key reader paired with setIntPreference; returns -1 when the key is absent or prefs is
     * null.
     */
    public int getIntByKey(String key) {
        return prefs != null ? prefs.getInt(key, -1) : -1;
    }

    public void setAddDesktopShortcut(boolean isAdd) {
        saveValue(KEY_ADD_DESKTOP_SHORTCUT, isAdd);
    }

    public void setAppLockSecurityQuestionIndex(int appLockSecurityQuestionIndex) {
        saveValue(KEY_APP_LOCK_SECURITY_QUESTION_INDEX, appLockSecurityQuestionIndex);
    }

    public boolean getSearchBarVisible() {
        if (searchBarVisible == null) {
            searchBarVisible = getBoolean(KEY_LAUNCHER_SETTING_SEARCHBAR_VISIBLE, true);
        }
        return searchBarVisible;
    }

    public void setAddDesktopShortcutDone(boolean isAdd) {
        saveValue(KEY_ADD_DESKTOP_SHORTCUT_DONE, isAdd);
    }

    public boolean getLayoutLocked() {
        if (layoutLocked == null) {
            layoutLocked = getBoolean(KEY_LAUNCHER_LAYOUT_LOCKED, false);
        }
        return layoutLocked;
    }

    public void setWallpaperBlur(boolean isBlur) {
        saveValue(KEY_WALLPAPER_BLUR, isBlur);
    }

    /**
     * Same fallback as getIconSize: when nothing is stored, or -1 is stored,
     * LauncherConfig.folderGridNum is saved and logged.
     */
    public int getFolderGridNum() {
        if (folderGridNum == -1) {
            this.folderGridNum = getInt(KEY_LAUNCHER_CHOOSE_FOLDER_GRID_NUM);
            if (folderGridNum == -1) {
                setFolderGridNum(LauncherConfig.folderGridNum, true);
            }
        }
        return folderGridNum;
    }

    public void setHideAppPasswordSwitch(boolean hideAppPasswordSwitch) {
        saveValue(KEY_HIDE_APP_PASSWORD_SWITCH, hideAppPasswordSwitch);
    }

    /**
     * -1 is both the sentinel and getInt's default, so while nothing is stored every call reads
     * the file again; no default is written back.
     */
    public int getTextFontType() {
        if (textFontType == -1) {
            this.textFontType = getInt(KEY_LAUNCHER_SETTING_TEXT_FONT_TYPE);
        }
        return textFontType;
    }

    public void setAppLockPasswordSwitch(boolean appLockPasswordSwitch) {
        saveValue(KEY_APP_LOCK_PASSWORD_SWITCH, appLockPasswordSwitch);
    }

    public int getWallpaperSize() {
        return getInt(KEY_WALLPAPER_SIZE);
    }

    public void setAppLockManagerActivityShouldShowDialog(boolean appLockManagerActivityShouldShowDialog) {
        saveValue(KEY_APP_LOCK_MANAGER_ACTIVITY_SHOULD_SHOW_DIALOG, appLockManagerActivityShouldShowDialog);
    }

    public int getThemeSize() {
        return getInt(KEY_THEME_SIZE);
    }

    public void setAppLockSetPasswordActivityShouldShowDialog(boolean appLockSetPasswordActivityShouldShowDialog) {
        saveValue(KEY_APP_LOCK_SET_PASSWORD_ACTIVITY_SHOULD_SHOW_DIALOG, appLockSetPasswordActivityShouldShowDialog);
    }

    public String getRecordAppInfo() {
        return getString(KEY_RECORD_APPINFO);
    }

    public void setHasInitThemesWallpaper(boolean isInit) {
        saveValue(KEY_HAS_INIT_THEMES_WALLPAPER, isInit);
    }

    public String getRecordGesture() {
        return getString(KEY_RECORD_GESTURE);
    }

    public void setFirstOnclickShare(boolean isShare) {
        saveValue(KEY_FIRST_ONCLICK_SHARE, isShare);
    }

    public String getAppInfoGesture() {
        return getString(KEY_APPINFO_GESTURE);
    }

    /**
     * getFloat returns 1.0f for a missing key, so 1.0f is taken as unset and replaced by
     * LauncherConfig.iconTextSize; a size actually stored as 1.0f is replaced the same way.
     */
    public float getTextSize() {
        if (textSize == -1.0f) {
            this.textSize = getFloat(KEY_LAUNCHER_SETTING_TEXT_SIZE);
            if (textSize == 1.0f) {
                setTextSizeAndNotify(LauncherConfig.iconTextSize);
            }
        }
        return textSize;
    }

    /**
     * Same as getTextFontType: an absent color keeps returning -1 and reads storage again on each
     * call.
     */
    public int getTextColor() {
        if (textColor == -1) {
            this.textColor = getInt(KEY_LAUNCHER_SETTING_TEXT_COLOR);
        }
        return textColor;
    }

    public boolean getTextShowShadow() {
        if (textShowShadow == null) {
            this.textShowShadow = getBoolean(KEY_LAUNCHER_SETTING_TEXT_SHOW_SHADOW, true);
        }
        return textShowShadow;
    }

    public boolean isRateUsRateDone() {
        return getBoolean(KEY_RATE_US_RATE_DONE, false);
    }

    public int getLastVersionCode() {
        return getInt(KEY_LAST_VERSION_CODE);
    }

    /**
     * Defaults to true when nothing is stored, unlike the other flags read this way.
     */
    public boolean isAllAppsModel() {
        return getBoolean(KEY_ALL_APPS_MODEL, true);
    }

    public boolean isAddDesktopShortcut() {
        return getBoolean(KEY_ADD_DESKTOP_SHORTCUT, false);
    }

    public boolean isAddDesktopShortcutDone() {
        return getBoolean(KEY_ADD_DESKTOP_SHORTCUT_DONE, false);
    }

    public boolean isWallpaperBlur() {
        return getBoolean(KEY_WALLPAPER_BLUR, false);
    }
}
