/*
 * Shared access point to the locked-app list, which lives in the launcher's AppListManager.
 * getSelectedApps and getUnselectedApps each return a new copy of the locked or unlocked list and
 * keep it in a field. enableComponents and disableComponents pass a set of changes straight to the
 * manager. getDefaultComponents builds the order used to preselect apps when no app-lock password
 * exists.
 */
package com.zenrinor.launcher.lockapp.whitelist;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.notification.MissedCallProvider;
import com.zenrinor.launcher.notification.SmsMessageProvider;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.preference.ShortcutComponentFilter;

import java.util.ArrayList;
import java.util.HashSet;

public class AppWhitelist {
    public static AppWhitelist instance;
    private ArrayList<AppInfo> selectedApps;
    private ArrayList<AppInfo> unselectedApps;

    private AppWhitelist() {
    }

    public static AppWhitelist getInstance() {
        if (instance == null) {
            instance = new AppWhitelist();
        }

        return instance;
    }

    public void enableComponents(Context activeContext, HashSet<ComponentName> components) {
        LauncherApp.getInstance().getAppListManager().enableComponents(activeContext, components);
    }

    public ArrayList<AppInfo> getSelectedApps() {
        AppListManager appListManager = LauncherApp.getInstance().getAppListManager();
        // A fresh copy is made on every call, so callers may sort or change it without touching
        // the manager's list.
        selectedApps = new ArrayList<AppInfo>(appListManager.getApps(AppListManager.LIST_LOCKED, true));
        return selectedApps;
    }

    public void disableComponents(Context activeContext, HashSet<ComponentName> components) {
        LauncherApp.getInstance().getAppListManager().disableComponents(activeContext, components);
    }

    public ArrayList<AppInfo> getUnselectedApps() {
        AppListManager launcherAppManager = LauncherApp.getInstance().getAppListManager();
        unselectedApps = new ArrayList<AppInfo>(launcherAppManager.getApps(AppListManager.LIST_LOCKED, false));
        return unselectedApps;
    }

    public int getLockMode() {
        // Returns 1000 while no app-lock password is stored and 1001 once one is.
        if (TextUtils.isEmpty(LauncherPreference.getInstance().getAppLockPassword())) {
            return 1000;
        } else {
            return 1001;
        }
    }

    public ArrayList<ComponentName> getDefaultComponents() {
        AppListManager launcherAppManager = LauncherApp.getInstance().getAppListManager();
        Context context = LauncherApp.getInstance().getContext();

        ArrayList<ComponentName> ret = new ArrayList<ComponentName>();

        // Returns an empty list, meaning no defaults, when the launcher has no manager or context.
        if (launcherAppManager == null || context == null) {
            return ret;
        }

        // Order matters because PackageOrderComparator ranks by the index in this list: these
        // three fixed components come first, then the SMS app and the dialer when they are found.
        ret.add(ShortcutComponentFilter.weChatComponent);

        ret.add(ShortcutComponentFilter.qqComponent);
        ret.add(ShortcutComponentFilter.facebookComponent);

        // Either lookup may return null, and that entry is then left out.
        ComponentName dialer = MissedCallProvider.findDialerComponent(context);
        ComponentName smsMessage = SmsMessageProvider.findSmsApp(context);

        if (smsMessage != null) {
            ret.add(smsMessage);
        }
        if (dialer != null) {
            ret.add(dialer);
        }

        return ret;
    }
}
