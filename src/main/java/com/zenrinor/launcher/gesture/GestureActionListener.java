/*
 * Each GestureListener callback maps to one gesture key and calls runGesture, which reads the
 * stored action for that key and runs it on the launcher. loadActions runs on every gesture, so a
 * changed setting takes effect at the next gesture without a reload, and it may also write back
 * defaults. For "app" and "launcher_shortcut", storedComponent reads a second stored map under the
 * same key. Scroll callbacks do nothing, and fling and touch-up report unhandled.
 */
package com.zenrinor.launcher.gesture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import com.google.gson.reflect.TypeToken;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.CreateShortcutActivity;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.preference.SettingsActivity;
import com.zenrinor.launcher.swidget.speedup.MemoryManager;
import com.zenrinor.launcher.swidget.switchwallpaper.SwitchWallpaperManager;
import com.zenrinor.launcher.util.GsonUtils;

import java.util.HashMap;

/**
 * Runs, on the home screen, the action that gesture settings stored for a recognised gesture.
 * record_gesture maps each gesture key to an action name, spelled as GestureDialogFragment stores
 * it (eidt_screens, show_hided_apps); for "app" and "launcher_shortcut", APPINFO_GESTURE holds
 * the flattened component under the same key.
 */
public class GestureActionListener implements GestureListener {

    /**
     * The eight keys loadActions guarantees; each of the eight gesture methods below uses one of
     * them.
     */
    static final String[] GESTURE_KEYS = {"pref_swipe_up", "pref_swipe_down", "pref_long_press",
            "pref_pinch_out", "pref_pinch_in", "pref_two_swipe_up", "pref_two_swipe_down",
            "pref_double_tap"};

    private final Launcher launcher;

    public GestureActionListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Reads record_gesture. Every gesture key it lacks is stored as no_gesture first, so the
     * settings screens always find all eight keys.
     */
    public static HashMap<String, String> loadActions() {
        LauncherPreference preference = LauncherPreference.getInstance();
        HashMap<String, String> actions = GsonUtils.fromJson(preference.getRecordGesture(),
                new TypeToken<HashMap<String, String>>() { }.getType());
        // Stored text that yields no map is treated as an empty map, so every key then gets
        // no_gesture and the defaults are written.
        if (actions == null) {
            actions = new HashMap<>();
        }
        boolean added = false;
        for (String key : GESTURE_KEYS) {
            if (!actions.containsKey(key)) {
                actions.put(key, "no_gesture");
                added = true;
            }
        }
        // Writes only when a key was filled in, so a complete map costs no preference write.
        if (added) {
            preference.setRecordGesture(GsonUtils.toJson(actions));
        }
        return actions;
    }

    /**
     * Returns false for no_gesture and for an action it does not know, true once the action ran.
     */
    boolean runGesture(String key) {
        LauncherPreference preference = LauncherPreference.getInstance();
        // loadActions has put a value under each of the eight keys, so a key from GESTURE_KEYS
        // always finds a value.
        String action = loadActions().get(key);
        switch (action) {
            case "open_menu":
                launcher.getLauncherMenu().setMenuShown(true, true);
                break;
            case "open_search":
                launcher.getSearchPage().showFromClick();
                break;
            case "all_apps":
                launcher.onClickAllAppsButton(null);
                break;
            case "eidt_screens":
                launcher.showOverviewMode(true);
                break;
            case "home_screen":
                // Snaps the workspace to the page stored as the default home screen.
                launcher.getWorkspace().snapToPage(preference.getDefaultHomeScreen());
                break;
            case "open_notification_bar":
                expandNotificationBar(launcher);
                break;
            case "launcher_settings":
                launcher.startActivity(new Intent(launcher, SettingsActivity.class));
                break;
            case "lock_desktop_group":
                // Flips the stored layout lock; each further gesture flips it back.
                preference.setLayoutLocked(!preference.getLayoutLocked());
                break;
            case "boost":
                new MemoryManager(launcher.getApplicationContext()).CleanMemory();
                break;
            case "show_hided_apps":
                launcher.showHideApps();
                break;
            case "change_wallpaper":
                SwitchWallpaperManager.getsInstance().updateWallpaper();
                break;
            case "app":
                // makeMainActivity builds a MAIN intent in the launcher category for the component
                // stored for this gesture.
                ActivityLauncher.launch(launcher, Intent.makeMainActivity(storedComponent(key)));
                break;
            case "launcher_shortcut":
                Intent shortcut = CreateShortcutActivity.getShortcutIntentForComponent(storedComponent(key), launcher);
                // The shortcut intent from CreateShortcutActivity is a wrapper; the intent started
                // is the one it carries in EXTRA_SHORTCUT_INTENT.
                ActivityLauncher.startActivitySafely(launcher,
                        (Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
                break;
            default:
                // no_gesture falls here as well, so an unassigned gesture reports false and the
                // caller can treat the event as unhandled.
                return false;
        }
        return true;
    }

    private static ComponentName storedComponent(String key) {
        HashMap<String, String> components = GsonUtils.fromJson(
                LauncherPreference.getInstance().getAppInfoGesture(),
                new TypeToken<HashMap<String, String>>() { }.getType());
        // The component map uses the gesture keys too, so one key finds both the action and its
        // component.
        return ComponentName.unflattenFromString(components.get(key));
    }

    /**
     * Pulls down the notification shade through the status bar service; where the platform
     * refuses, nothing happens.
     */
    private static void expandNotificationBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            // The call is found by reflection on the status bar service; any exception is caught
            // and logged as a warning, and nothing else happens.
            statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
        } catch (Exception e) {
            Log.w("GestureActionListener", "expandNotificationsPanel: " + e);
        }
    }

    /**
     * The detector reports no long press; the home screen's long-press handler calls this.
     */
    public boolean onLongPress() {
        // Not an override; it is the one action entry point not reached through the
        // GestureListener interface.
        return runGesture("pref_long_press");
    }

    @Override
    public boolean onDoubleTap() {
        return runGesture("pref_double_tap");
    }

    @Override
    public boolean onSwipeUp() {
        return runGesture("pref_swipe_up");
    }

    @Override
    public boolean onSwipeDown() {
        return runGesture("pref_swipe_down");
    }

    @Override
    public boolean onTwoFingerSwipeUp() {
        return runGesture("pref_two_swipe_up");
    }

    @Override
    public boolean onTwoFingerSwipeDown() {
        return runGesture("pref_two_swipe_down");
    }

    @Override
    public boolean onPinchIn() {
        return runGesture("pref_pinch_in");
    }

    @Override
    public boolean onPinchOut() {
        return runGesture("pref_pinch_out");
    }

    /**
     * Scroll progress is ignored; only the gesture callbacks above run actions.
     */
    @Override
    public void onScrollBegin(MotionEvent e1, MotionEvent e2, float dx, float dy) {
    }

    @Override
    public void onScrollEnd(MotionEvent e1, MotionEvent e2, float dx, float dy) {
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Reports flings as unhandled, like onTouchUp below.
        return false;
    }

    @Override
    public boolean onTouchUp() {
        return false;
    }
}
