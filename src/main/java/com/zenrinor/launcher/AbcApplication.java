package com.zenrinor.launcher;

import android.app.Activity;
import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: sets up the launcher state (LauncherApp, which also hands the context to
 * LauncherPreference) and the leak watcher.
 */
public class AbcApplication extends Application {

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = LeakCanary.install(this);
        LauncherApp.init(this);
        // the home key: re-assert this launcher as the default, or guide the user to choose it
        com.zenrinor.setdefault.monitor.HomeLauncherManager.init(this)
                .addHomeKeyObserver(new com.zenrinor.setdefault.HomeKeyHook(this));
    }

    public static RefWatcher getRefWatcher(Activity activity) {
        AbcApplication application = (AbcApplication) activity.getApplicationContext();
        return application.refWatcher;
    }
}
