package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The user's app lists, by kind: 0 hidden apps (kept off the home screen), 1 locked apps (app lock),
 * 2 apps whose notifications the launcher shows. Each list is a set of components in the launcher's
 * preferences file.
 */
public class AppListManager {

    public static final int LIST_HIDDEN = 0;
    public static final int LIST_LOCKED = 1;
    public static final int LIST_NOTIFICATION = 2;

    private final Context context;

    public AppListManager(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(LauncherApp.getSharedPreferencesKey(), Context.MODE_PRIVATE);
    }

    private static String key(int kind) {
        return "app_list_" + kind;
    }

    public Set<ComponentName> getComponents(int kind) {
        Set<ComponentName> result = new HashSet<>();
        for (String s : prefs().getStringSet(key(kind), new HashSet<String>())) {
            ComponentName cn = ComponentName.unflattenFromString(s);
            if (cn != null) {
                result.add(cn);
            }
        }
        return result;
    }

    private void change(int kind, Set<ComponentName> components, boolean add) {
        Set<String> stored = new HashSet<>(prefs().getStringSet(key(kind), new HashSet<String>()));
        for (ComponentName cn : components) {
            if (add) {
                stored.add(cn.flattenToString());
            } else {
                stored.remove(cn.flattenToString());
            }
        }
        prefs().edit().putStringSet(key(kind), stored).commit();
    }

    /** The installed apps that are in (inList) or not in the list of the given kind, by title. */
    public ArrayList<AppInfo> getApps(int kind, boolean inList) {
        Set<ComponentName> list = getComponents(kind);
        ArrayList<AppInfo> result = new ArrayList<>();
        LauncherModel model = LauncherApp.getInstance().getModel();
        for (AppInfo info : model.getAllApps()) {
            if (list.contains(info.componentName) == inList) {
                result.add(info);
            }
        }
        return result;
    }

    public ArrayList<AppEntry> getEntries(int kind) {
        ArrayList<AppEntry> entries = new ArrayList<>();
        for (ComponentName cn : getComponents(kind)) {
            entries.add(new AppEntry(cn));
        }
        return entries;
    }

    public ArrayList<AppEntry> getHiddenEntries(int kind) {
        return getEntries(kind);
    }

    public AllAppsList getAllApps() {
        LauncherApp.getInstance().getModel().getAllApps();
        return LauncherApp.getInstance().getModel().getAllAppsList();
    }

    /** Every installed app by component. */
    public HashMap<ComponentName, AppMapping> getComponentMap() {
        HashMap<ComponentName, AppMapping> map = new HashMap<>();
        for (AppInfo info : LauncherApp.getInstance().getModel().getAllApps()) {
            map.put(info.componentName, new AppMapping(info));
        }
        return map;
    }

    /** Hides the apps: they leave the home screen. */
    public void hideApps(Context context, Set<ComponentName> components) {
        change(LIST_HIDDEN, components, true);
        LauncherApp.getInstance().getModel().reloadWorkspace();
    }

    /**
     * Shows the apps again. placed is true when a drag already put the app on the home screen
     * (from the hidden-apps view); either way it leaves the hidden list.
     */
    public void unhideApps(Context context, Set<ComponentName> components, boolean placed) {
        change(LIST_HIDDEN, components, false);
        LauncherApp.getInstance().getModel().reloadWorkspace();
    }

    public void enableComponents(Context context, HashSet<ComponentName> components) {
        change(LIST_LOCKED, components, true);
    }

    public void disableComponents(Context context, HashSet<ComponentName> components) {
        change(LIST_LOCKED, components, false);
    }

    public void enableNotifications(Context context, HashSet<ComponentName> components) {
        change(LIST_NOTIFICATION, components, true);
    }

    public void disableNotifications(Context context, HashSet<ComponentName> components) {
        change(LIST_NOTIFICATION, components, false);
    }

    /** The folder with this id on the home screen, or null. */
    public static FolderInfo getFolder(long id) {
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        return launcher == null ? null : launcher.getFolders().get(id);
    }

    /** Saves the item's new title. */
    public static void updateItemInDatabase(Launcher launcher, ItemInfo item) {
        LauncherApp.getInstance().getModel().updateItemTitle(item);
    }
}
