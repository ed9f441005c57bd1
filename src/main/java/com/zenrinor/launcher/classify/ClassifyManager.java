/*
 * Keeps a saved set of known packages, an in-memory set of newly installed packages, and a queue
 * of apps placed in folders that are waiting for a tip. The known set is written to shared
 * preferences when it changes. The new-installed set is merged once with the workspace's
 * new-installed tags. The queue is filled by onAppAdded and drained head-first by pollPendingApp.
 * One instance is created lazily by getInstance and shared by all callers.
 */
package com.zenrinor.launcher.classify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.FolderInfo;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.Workspace;
import com.zenrinor.launcher.compat.UserHandleCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassifyManager {

    private Set<String> classifiedApps = new HashSet<String>();
    /**
     * Null until the first sync or add; packages leave it when opened or removed.
     */
    private Set<String> newInstalledApps = null;
    private boolean newInstalledAppsSynced = false;
    private List<ClassifiedApp> pendingApps = null;
    /**
     * Boxed so that null means the preference has not been read yet.
     */
    private Boolean enabled = null;
    private SharedPreferences prefs = null;

    private static ClassifyManager instance;

    /**
     * Reads the saved set through the application context, so settings can use it before a
     * launcher exists. The saved set is copied, because SharedPreferences' own set must not change.
     */
    private ClassifyManager() {
        prefs = LauncherApp.getInstance().getContext().getSharedPreferences(LauncherApp.getSharedPreferencesKey(), Context.MODE_PRIVATE);
        classifiedApps = new HashSet<String>(prefs.getStringSet("app_classification_classified_apps", classifiedApps));
        Log.d(getClass().getSimpleName(), "mInstalledApps.newInstance:" + classifiedApps.size());
    }

    public static ClassifyManager getInstance() {
        if (instance == null) {
            instance = new ClassifyManager();
        }
        return instance;
    }

    private void syncNewInstalledApps() {
        // Runs at most once, and only once a launcher with a workspace exists; until then each
        // call does nothing and the next call retries.
        if ((!newInstalledAppsSynced) && (LauncherApp.getInstance().getLauncher() != null)) {
            Workspace workspace = LauncherApp.getInstance().getLauncher().getWorkspace();
            if (workspace != null) {
                Set<String> tagged = new HashSet<String>(workspace.getAppShortcutWithNewInstalledTag());
                // Packages recorded before the sync are kept alongside those tagged on the
                // workspace.
                if (newInstalledApps != null) {
                    tagged.addAll(newInstalledApps);
                }
                newInstalledApps = tagged;
                newInstalledAppsSynced = true;
                // An empty known set is left empty, because initApps takes an empty set as having
                // no baseline and records every app then.
                if ((!newInstalledApps.isEmpty()) && (!classifiedApps.isEmpty())) {
                    classifiedApps.addAll(newInstalledApps);
                    saveClassifiedApps();
                }
                Log.d(getClass().getSimpleName(), "init.app:" + newInstalledApps.size());
            }
        }
    }

    private void saveClassifiedApps() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putStringSet("app_classification_classified_apps", new HashSet<String>(this.classifiedApps));
        // commit writes before returning.
        editor.commit();
        Log.d(getClass().getSimpleName(), "mInstalledApps.save:" + classifiedApps.size());
    }

    public void onAppOpened(Intent intent) {
        syncNewInstalledApps();
        if ((newInstalledApps != null) && (!newInstalledApps.isEmpty())) {
            ComponentName componentName = intent.getComponent();
            // Only a launch whose package is still marked new clears that mark, both here and on
            // the workspace tag.
            if ((componentName != null)
                    && (newInstalledApps.contains(componentName.getPackageName()))) {
                String packageName = componentName.getPackageName();
                newInstalledApps.remove(packageName);
                LauncherApp.getInstance().getLauncher().getWorkspace().removeNewInstalledTag(packageName);
                Log.d(getClass().getSimpleName(), "onNewInstalledAppOpened:" + packageName);
            }
        }
        Log.d(getClass().getSimpleName(), "onAppOpened:" + intent.toString());
    }

    public void onAppAdded(ShortcutInfo shortcutInfo, FolderInfo folderInfo) {
        String appPackage = shortcutInfo.packageName;
        syncNewInstalledApps();
        if (newInstalledApps == null) {
            newInstalledApps = new HashSet<String>();
        }
        newInstalledApps.add(appPackage);

        // Added to the known set only when a baseline exists, the same rule as in
        // syncNewInstalledApps.
        if (!this.classifiedApps.isEmpty()) {
            this.classifiedApps.add(appPackage);
            saveClassifiedApps();
        }
        // Only apps placed in a folder, and only while the feature is enabled, are queued for a
        // tip.
        if ((folderInfo != null) && (isEnabled())) {
            ClassifiedApp app = new ClassifiedApp(appPackage);
            // The queued entry holds a new ShortcutInfo built from the given one, with status set
            // to 0.
            app.appInfo = new ShortcutInfo(null, shortcutInfo);
            app.appInfo.status = 0;
            app.folderInfo = folderInfo;
            if (this.pendingApps == null) {
                this.pendingApps = new ArrayList<ClassifiedApp>();
            }
            this.pendingApps.add(app);
        }
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        if (launcher != null) {
            // The launcher is asked to show the popup now; with no launcher the entry waits in the
            // queue.
            launcher.classifyShow();
        }
        Log.d(getClass().getSimpleName(), "onAppAdded:"
                + (this.pendingApps != null ? this.pendingApps.size() : 0));
    }

    public void onAppRemoved(String appPackage) {
        classifiedApps.remove(appPackage);
        if ((newInstalledApps != null) && (newInstalledApps.contains(appPackage))) {
            newInstalledApps.remove(appPackage);
        }
        // pending entries are equal by package name
        ClassifiedApp removedApp = new ClassifiedApp(appPackage);
        // Equality by package name finds the queued entry for this package; the save below runs
        // even if nothing changed.
        if ((pendingApps != null) && (pendingApps.contains(removedApp))) {
            pendingApps.remove(removedApp);
        }
        saveClassifiedApps();
        Log.d(this.getClass().getSimpleName(), "onAppRemoved"
                + appPackage);
    }

    public void initApps(List<AppInfo> appInfoList) {
        List<String> allApps = new ArrayList<String>();
        for (int i = 0; i < appInfoList.size(); i++) {
            allApps.add(appInfoList.get(i).packageName);
        }
        Log.d(getClass().getSimpleName(), "init.apps:" + allApps.size() + "->"
                + classifiedApps.size());
        // First run with no saved set: every current package becomes the baseline.
        if (this.classifiedApps.isEmpty()) {
            for (int i = 0; i < allApps.size(); i++) {
                this.classifiedApps.add(allApps.get(i));
            }
            saveClassifiedApps();
            Log.d(getClass().getSimpleName(), "newInstance.mInstalledApps:"
                    + this.classifiedApps.size());
        }else{
            syncNewInstalledApps();
            // This local shadows the field: it holds current packages not yet known, and the field
            // is changed here only by the sync above.
            Set<String> newInstalledApps = new HashSet<String>(allApps);
            newInstalledApps.removeAll(classifiedApps);
            // More than 6 unknown packages are just marked known, e.g. 10 are all added without
            // classifying, while 1 to 6 go to the model's classifyApps for the current user.
            if(newInstalledApps.size()> 6){
                this.classifiedApps.addAll(newInstalledApps);
                saveClassifiedApps();
            }else if(newInstalledApps.size()> 0){
                String[] newInstalled = newInstalledApps.toArray(new String[0]);
                UserHandleCompat user = UserHandleCompat.getInstance();
                LauncherApp.getInstance().getModel().classifyApps(newInstalled, user, false);
                saveClassifiedApps();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putBoolean("app_classification_status", enabled);
        editor.commit();
    }

    public boolean isEnabled() {
        if(enabled == null){
            // Read on first use with a default of true, then cached; setEnabled updates both the
            // cache and the preference.
            enabled = prefs.getBoolean("app_classification_status",true);
        }
        return enabled;
    }

    public boolean hasPendingApps() {
        return (this.pendingApps != null) && (!this.pendingApps.isEmpty());
    }

    public ClassifiedApp pollPendingApp() {
        ClassifiedApp pendingApp = null;
        if (hasPendingApps()) {
            // The oldest entry is removed and returned; with an empty or null queue the result is
            // null.
            pendingApp = this.pendingApps.get(0);
            this.pendingApps.remove(0);
        }
        return pendingApp;
    }
}
