package com.zenrinor.launcher;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.zenrinor.launcher.classify.ClassifyManager;
import com.zenrinor.launcher.compat.UserHandleCompat;
import com.zenrinor.launcher.model.ItemSorter;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the launchable activities from the PackageManager, sorts them by title, keeps where each
 * sits on the home screen (LauncherDb) and hands the result to the Launcher to show.
 */
public class LauncherModel {

    /** Set once the guide has moved the user's old home screen over. */
    public static final String KEY_MIGRATED = "launcher.user_migrated_from_old_data";

    /** What the Launcher does with a loaded home screen. */
    public interface Callbacks {
        void bindItems(List<ItemInfo> items, int screenCount);
    }

    private final LauncherApp app;
    private final Context context;
    private final IconCache iconCache;
    private final AppListManager appListManager;
    private final LauncherDb db;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AllAppsList allApps = new AllAppsList();
    /** The items on the pages and the hotseat (a folder's icons are in its FolderInfo). */
    private final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    private final HashMap<Long, FolderInfo> folders = new HashMap<>();
    private Callbacks callbacks;
    private boolean appsLoaded;
    private int hotseatCount = -1;
    private boolean classifyStarted;
    private final ArrayList<String> addedPackages = new ArrayList<>();

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadAndBind();
        }
    };

    public LauncherModel(LauncherApp app, IconCache iconCache, AppListManager appListManager) {
        this.app = app;
        this.context = app.getContext();
        this.iconCache = iconCache;
        this.appListManager = appListManager;
        this.db = new LauncherDb(context);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Loads (on the main thread's next turn) and binds. */
    public void startLoader() {
        handler.removeCallbacks(loadTask);
        handler.post(loadTask);
    }

    /** Loads the apps again (a package or theme changed) and rebinds. */
    public void forceReload() {
        appsLoaded = false;
        iconCache.flush();
        startLoader();
    }

    /** Lays the saved items out again with the current grid and hotseat settings. */
    public void reloadWorkspace() {
        startLoader();
    }

    public AllAppsList getAllAppsList() {
        return allApps;
    }

    public List<AppInfo> getAllApps() {
        ensureAppsLoaded();
        return allApps.data;
    }

    public AppInfo findAppInfo(ComponentName componentName) {
        ensureAppsLoaded();
        return allApps.findAppInfo(componentName);
    }

    /** The apps of the given list kind (see AppListManager) that are in (or not in) that list. */
    public ArrayList<AppInfo> getAppInfos(int listKind, boolean inList) {
        return appListManager.getApps(listKind, inList);
    }

    public List<ItemInfo> getWorkspaceItems() {
        return workspaceItems;
    }

    public HashMap<Long, FolderInfo> getFolders() {
        return folders;
    }

    private void ensureAppsLoaded() {
        if (!appsLoaded) {
            loadAllApps();
        }
    }

    /** Every activity with MAIN/LAUNCHER, sorted with ItemSorter. */
    void loadAllApps() {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo ri : infos) {
            ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            CharSequence label = ri.loadLabel(pm);
            if (label == null) {
                label = cn.getClassName();
            }
            AppInfo info = new AppInfo(cn, label, iconCache.getIcon(cn));
            apps.add(info);
        }
        Collections.sort(apps, new ItemSorter(context).getItemComparator());
        allApps.data = apps;
        appsLoaded = true;
    }

    void loadAndBind() {
        loadAllApps();
        if (!classifyStarted) {
            classifyStarted = true;
            ClassifyManager.getInstance().initApps(allApps.data);
        }
        loadWorkspace();
        if (callbacks != null) {
            callbacks.bindItems(new ArrayList<>(workspaceItems), getScreenCount());
        }
        // Newly installed apps now have their icons: the classify tips hear of them.
        for (String pkg : addedPackages) {
            ShortcutInfo added = findShortcut(pkg);
            if (added != null) {
                FolderInfo folder = added.container >= 0 ? folders.get(added.container) : null;
                ClassifyManager.getInstance().onAppAdded(added, folder);
            }
        }
        addedPackages.clear();
    }

    private ShortcutInfo findShortcut(String packageName) {
        ArrayList<ItemInfo> all = new ArrayList<ItemInfo>(workspaceItems);
        for (FolderInfo folder : folders.values()) {
            all.addAll(folder.contents);
        }
        for (ItemInfo item : all) {
            if (item instanceof ShortcutInfo && packageName.equals(((ShortcutInfo) item).packageName)) {
                return (ShortcutInfo) item;
            }
        }
        return null;
    }

    private DeviceProfile profile() {
        return app.getDeviceProfile();
    }

    private int getHotseatCount() {
        return hotseatCount > 0 ? hotseatCount : profile().numHotseatIcons;
    }

    public int getScreenCount() {
        int count = 1;
        for (ItemInfo item : workspaceItems) {
            if (item.container == ItemInfo.CONTAINER_DESKTOP) {
                count = Math.max(count, (int) item.screenId + 1);
            }
        }
        return count;
    }

    /**
     * Keeps the saved positions of installed, shown apps; places the others in the first free
     * cells. On the very first load the first apps fill the hotseat.
     */
    void loadWorkspace() {
        DeviceProfile dp = profile();
        int cols = dp.numColumns;
        int rows = dp.numRows;
        int hotseat = getHotseatCount();
        Set<ComponentName> hidden = appListManager.getComponents(AppListManager.LIST_HIDDEN);
        HashMap<ComponentName, AppInfo> installed = new HashMap<>();
        for (AppInfo info : allApps.data) {
            installed.put(info.componentName, info);
        }

        List<ItemInfo> saved = db.loadAll();
        boolean firstLoad = saved.isEmpty();
        workspaceItems.clear();
        folders.clear();
        for (ItemInfo item : saved) {
            if (item instanceof FolderInfo) {
                folders.put(item.id, (FolderInfo) item);
            }
        }
        Set<ComponentName> placed = new HashSet<>();
        ArrayList<boolean[][]> occupied = new ArrayList<>();
        boolean[] hotseatUsed = new boolean[hotseat];
        ArrayList<ItemInfo> toPlace = new ArrayList<>();

        for (ItemInfo item : saved) {
            if (item instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo) item;
                ComponentName cn = shortcut.getTargetComponent();
                boolean isApp = item.itemType == ItemInfo.ITEM_TYPE_APPLICATION;
                if (isApp && (cn == null || !installed.containsKey(cn) || hidden.contains(cn) || placed.contains(cn))) {
                    db.delete(item.id);
                    continue;
                }
                if (isApp) {
                    placed.add(cn);
                    if (item.container == ItemInfo.CONTAINER_NONE) {
                        continue;
                    }
                    AppInfo app = installed.get(cn);
                    shortcut.setIcon(app.iconBitmap);
                    if (item.customTitle == null) {
                        item.title = app.title;
                    }
                }
                if (item.container >= 0) {
                    FolderInfo folder = folders.get(item.container);
                    if (folder != null) {
                        folder.contents.add(shortcut);
                        continue;
                    }
                    // its folder is gone: the icon goes back to the pages
                    item.container = ItemInfo.CONTAINER_DESKTOP;
                    item.screenId = -1;
                }
            }
            if (item.container == ItemInfo.CONTAINER_HOTSEAT && item.cellX >= 0 && item.cellX < hotseat
                    && !hotseatUsed[item.cellX] && item.spanX == 1) {
                hotseatUsed[item.cellX] = true;
                item.cellY = 0;
                workspaceItems.add(item);
            } else if (item.container == ItemInfo.CONTAINER_DESKTOP && item.screenId >= 0
                    && item.cellX >= 0 && item.cellY >= 0 && item.cellX + item.spanX <= cols
                    && item.cellY + item.spanY <= rows && isFree(occupied, item, cols, rows)) {
                markOccupied(occupied, item, cols, rows);
                workspaceItems.add(item);
            } else {
                toPlace.add(item);
            }
        }
        // A folder that lost all its icons (uninstalled, hidden) goes away; the others keep
        // their icons in the saved order.
        for (FolderInfo folder : new ArrayList<>(folders.values())) {
            Collections.sort(folder.contents, new Comparator<ShortcutInfo>() {
                @Override
                public int compare(ShortcutInfo a, ShortcutInfo b) {
                    return a.cellY != b.cellY ? Integer.compare(a.cellY, b.cellY) : Integer.compare(a.cellX, b.cellX);
                }
            });
            for (int i = 0; i < folder.contents.size(); i++) {
                folder.contents.get(i).rank = i;
            }
            if (folder.contents.isEmpty()) {
                folders.remove(folder.id);
                workspaceItems.remove(folder);
                toPlace.remove(folder);
                db.delete(folder.id);
            }
        }
        for (AppInfo info : allApps.data) {
            if (!placed.contains(info.componentName) && !hidden.contains(info.componentName)) {
                ShortcutInfo item = new ShortcutInfo(info);
                item.id = ItemInfo.NO_ID;
                boolean added = addedPackages.contains(info.packageName);
                FolderInfo folder = added && ClassifyManager.getInstance().isEnabled() ? classifiedFolder(info.packageName) : null;
                if (folder == null && added && !firstLoad && !LauncherPreference.getInstance().isAddDesktopShortcutDone()) {
                    // "add new apps to the desktop" is off: a new app (after the first layout) stays off the home screen
                    item.container = ItemInfo.CONTAINER_NONE;
                    db.add(item);
                    continue;
                }
                if (folder == null) {
                    toPlace.add(item);
                    continue;
                }
                // a newly installed app goes into the folder of its kind
                int rank = folder.contents.size();
                int columns = Math.max(1, LauncherPreference.getInstance().getFolderGridNum());
                item.container = folder.id;
                item.screenId = 0;
                item.cellX = rank % columns;
                item.cellY = rank / columns;
                item.rank = rank;
                db.add(item);
                folder.contents.add(item);
            }
        }
        for (ItemInfo item : toPlace) {
            int freeHotseat = -1;
            if (firstLoad && item.spanX == 1 && item.spanY == 1) {
                for (int i = 0; i < hotseat; i++) {
                    if (!hotseatUsed[i]) {
                        freeHotseat = i;
                        break;
                    }
                }
            }
            if (freeHotseat >= 0) {
                hotseatUsed[freeHotseat] = true;
                item.container = ItemInfo.CONTAINER_HOTSEAT;
                item.screenId = 0;
                item.cellX = freeHotseat;
                item.cellY = 0;
            } else {
                item.container = ItemInfo.CONTAINER_DESKTOP;
                item.spanX = Math.min(item.spanX, cols);
                item.spanY = Math.min(item.spanY, rows);
                findFreeCell(occupied, item, cols, rows);
                markOccupied(occupied, item, cols, rows);
            }
            save(item);
            workspaceItems.add(item);
        }
    }

    /** The folder that already holds an app of the same kind (ApplicationInfo.category), or null. */
    private FolderInfo classifiedFolder(String packageName) {
        int category = category(packageName);
        if (category == ApplicationInfo.CATEGORY_UNDEFINED) {
            return null;
        }
        for (FolderInfo folder : folders.values()) {
            for (ShortcutInfo content : folder.contents) {
                ComponentName cn = content.getTargetComponent();
                if (cn != null && category(cn.getPackageName()) == category) {
                    return folder;
                }
            }
        }
        return null;
    }

    private int category(String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).category;
        } catch (PackageManager.NameNotFoundException e) {
            return ApplicationInfo.CATEGORY_UNDEFINED;
        }
    }

    private static boolean[][] screen(ArrayList<boolean[][]> occupied, int screen, int cols, int rows) {
        while (occupied.size() <= screen) {
            occupied.add(new boolean[cols][rows]);
        }
        return occupied.get(screen);
    }

    private static boolean isFree(ArrayList<boolean[][]> occupied, ItemInfo item, int cols, int rows) {
        boolean[][] cells = screen(occupied, (int) item.screenId, cols, rows);
        for (int x = item.cellX; x < item.cellX + item.spanX; x++) {
            for (int y = item.cellY; y < item.cellY + item.spanY; y++) {
                if (cells[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void markOccupied(ArrayList<boolean[][]> occupied, ItemInfo item, int cols, int rows) {
        boolean[][] cells = screen(occupied, (int) item.screenId, cols, rows);
        for (int x = item.cellX; x < item.cellX + item.spanX; x++) {
            for (int y = item.cellY; y < item.cellY + item.spanY; y++) {
                cells[x][y] = true;
            }
        }
    }

    /** The first free cell, row by row, page by page; a new page when all are full. */
    private static void findFreeCell(ArrayList<boolean[][]> occupied, ItemInfo item, int cols, int rows) {
        for (int s = 0; ; s++) {
            screen(occupied, s, cols, rows);
            item.screenId = s;
            for (int y = 0; y + item.spanY <= rows; y++) {
                for (int x = 0; x + item.spanX <= cols; x++) {
                    item.cellX = x;
                    item.cellY = y;
                    if (isFree(occupied, item, cols, rows)) {
                        return;
                    }
                }
            }
        }
    }

    /** Adds a shortcut (installed by another app) on the first free cell and shows it. */
    public void addShortcut(ShortcutInfo item) {
        addItem(item);
    }

    /** Adds an item (a shortcut or a widget) on the first free cells of the pages and shows it. */
    public void addItem(ItemInfo item) {
        DeviceProfile dp = profile();
        ArrayList<boolean[][]> occupied = new ArrayList<>();
        for (ItemInfo other : workspaceItems) {
            if (other.container == ItemInfo.CONTAINER_DESKTOP) {
                markOccupied(occupied, other, dp.numColumns, dp.numRows);
            }
        }
        item.container = ItemInfo.CONTAINER_DESKTOP;
        item.spanX = Math.max(1, Math.min(item.spanX, dp.numColumns));
        item.spanY = Math.max(1, Math.min(item.spanY, dp.numRows));
        findFreeCell(occupied, item, dp.numColumns, dp.numRows);
        db.add(item);
        workspaceItems.add(item);
        if (callbacks != null) {
            callbacks.bindItems(new ArrayList<>(workspaceItems), getScreenCount());
        }
    }

    /** Saves an item moved or renamed by the user. */
    public void updateItem(ItemInfo item) {
        db.update(item);
    }

    /** Saves an item at its new place: a page or the hotseat (container < 0) or a folder (its id). */
    public void moveItem(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        if (item.container >= 0 && item.container != container) {
            FolderInfo old = folders.get(item.container);
            if (old != null && item instanceof ShortcutInfo) {
                old.remove((ShortcutInfo) item);
            }
        }
        if (container < 0 && !workspaceItems.contains(item)) {
            workspaceItems.add(item);
        } else if (container >= 0) {
            workspaceItems.remove(item);
        }
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        save(item);
    }

    /** Writes the item: a new one (no id yet) gets its row, a saved one its changes. */
    private void save(ItemInfo item) {
        if (item.id == ItemInfo.NO_ID) {
            db.add(item);
        } else {
            db.update(item);
        }
    }

    /**
     * Makes a folder at the target icon's place holding the target and the dropped icon (the
     * target first); both are saved as its contents.
     */
    public FolderInfo createFolder(ShortcutInfo target, ShortcutInfo dropped, CharSequence title) {
        FolderInfo folder = new FolderInfo();
        folder.title = title;
        folder.container = target.container;
        folder.screenId = target.screenId;
        folder.cellX = target.cellX;
        folder.cellY = target.cellY;
        db.add(folder);
        folders.put(folder.id, folder);
        workspaceItems.add(folder);
        addToFolder(folder, target);
        addToFolder(folder, dropped);
        return folder;
    }

    /** Puts the icon in the folder after its last icon and saves it there. */
    public void addToFolder(FolderInfo folder, ShortcutInfo item) {
        int rank = folder.contents.size();
        int columns = Math.max(1, LauncherPreference.getInstance().getFolderGridNum());
        moveItem(item, folder.id, 0, rank % columns, rank / columns);
        item.rank = rank;
        folder.add(item);
    }

    public void updateItemTitle(ItemInfo item) {
        db.updateTitle(item);
    }

    public void deleteItem(ItemInfo item) {
        forget(item);
        if (item instanceof WidgetItemInfo && ((WidgetItemInfo) item).appWidgetId >= 0) {
            // a placed app widget's id goes back to the host, as a refused bind's does
            new AppWidgetHost(context, Launcher.APPWIDGET_HOST_ID).deleteAppWidgetId(((WidgetItemInfo) item).appWidgetId);
        }
        workspaceItems.remove(item);
        if (item instanceof FolderInfo) {
            folders.remove(item.id);
            for (ShortcutInfo content : ((FolderInfo) item).contents) {
                forget(content);
            }
        }
    }

    /** A removed app stays saved as off the home screen, so the next load does not put it back. */
    private void forget(ItemInfo item) {
        if (item.itemType == ItemInfo.ITEM_TYPE_APPLICATION) {
            item.container = ItemInfo.CONTAINER_NONE;
            db.update(item);
        } else {
            db.delete(item.id);
        }
    }

    /** Forgets every saved position and lays the apps out again as on the first start. */
    public void reset() {
        db.deleteAll();
        hotseatCount = -1;
        startLoader();
    }

    public void setHotseatCount(int count) {
        hotseatCount = count;
        startLoader();
    }

    /** Drops what was loaded; clearPositions also forgets the saved positions. */
    public void resetState(boolean clearPositions, boolean reload) {
        if (clearPositions) {
            db.deleteAll();
        }
        appsLoaded = false;
        if (reload) {
            startLoader();
        }
    }

    /** Rebinds the home screen and shows the given page (a negative screen means the default page). */
    public void bindScreen(int screenId, int delay) {
        startLoader();
        final Launcher launcher = app.getLauncher();
        if (launcher != null) {
            final int page = screenId < 0 ? launcher.getDefaultPage() : screenId;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launcher.getWorkspace().snapToPage(page);
                }
            }, delay);
        }
    }

    /** Another home app is installed and its layout was not taken over yet. */
    public boolean isMigrationNeeded(Launcher launcher) {
        if (PreferenceUtils.getBoolean(launcher, LauncherConfig.getPreferencesName(), KEY_MIGRATED, false)) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (!ri.activityInfo.packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Newly installed packages: their activities are added to the home screen. */
    public void classifyApps(String[] packageNames, UserHandleCompat user, boolean reloadApps) {
        if (reloadApps) {
            appsLoaded = false;
        }
        Collections.addAll(addedPackages, packageNames);
        startLoader();
    }
}
