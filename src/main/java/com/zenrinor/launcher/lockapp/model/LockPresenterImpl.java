/*
 * Backs the lock-app picker with two sets of component names: the selection as loaded, and the
 * live selection changed by toggles. load must be called first, since it fetches the whitelist and
 * builds the list that getAppList, toggleApp and save use. That list holds the locked apps first,
 * then the others in ItemSorter order. save sends the difference between the two sets to the
 * whitelist and makes the live set the new baseline.
 */
package com.zenrinor.launcher.lockapp.model;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.lockapp.whitelist.AppWhitelist;
import com.zenrinor.launcher.model.ItemSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class LockPresenterImpl implements LockPresenter {

    private Context context;
    private ArrayList<AppInfo> appList;
    /**
     * Baseline selection from the last load or save; save compares the live set against it.
     */
    private HashSet<ComponentName> initialSelected = new HashSet<ComponentName>();
    private HashSet<ComponentName> selected = new HashSet<ComponentName>();
    private AppWhitelist whitelist;

    public LockPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void load() {
        whitelist = AppWhitelist.getInstance();
        ArrayList<AppInfo> all = new ArrayList<AppInfo>();
        // Both calls return fresh copies from the app list manager, so sorting unselectApps leaves
        // the manager's own list untouched.
        ArrayList<AppInfo> selectApps = whitelist.getSelectedApps();
        ArrayList<AppInfo> unselectApps = whitelist.getUnselectedApps();
        Collections.sort(unselectApps, new ItemSorter(context).getItemComparator());
        if (selectApps != null) {
            all.addAll(selectApps);
        }

        if (unselectApps != null) {
            all.addAll(unselectApps);
        }

        if (selectApps != null) {
            for (AppInfo applicationInfo : selectApps) {
                selected.add(applicationInfo.componentName);
                initialSelected.add(applicationInfo.componentName);
            }
        }

        appList = all;
    }

    @Override
    public ArrayList<AppInfo> getAppList() {
        // 如果尚未提供锁的密码，我们应该提供的默认应用选择，并位于列表的顶部。
        if (TextUtils.isEmpty(LauncherPreference.getInstance().getAppLockPassword())) {
            // Collections.sort is stable, so apps outside the default list keep their loaded order
            // behind the defaults; for example, defaults [A, B] turn the list [X, B, Y, A] into
            // [A, B, X, Y]. This runs again on every call while no password is set.
            ArrayList<ComponentName> componentNames = whitelist.getDefaultComponents();
            if (componentNames != null && componentNames.size() != 0) {
                selected.addAll(componentNames);
                Collections.sort(this.appList, new PackageOrderComparator(this, componentNames));
            }
        }

        return this.appList;
    }

    @Override
    public boolean onItemToggle(int pos, View view, boolean isChecked) {
        // The row view's tag carries the AppInfo for that row.
        AppInfo appInfo = (AppInfo) view.getTag();
        return toggleApp(isChecked, appInfo);
    }

    @Override
    public boolean isSelected(ComponentName key) {
        return selected.contains(key);
    }

    /**
     * 选择或取消选择.
     *
     * @param isSelected 当前被选择的状态.
     * @param appInfo AppInfo实例.
     */
    public boolean toggleApp(boolean isSelected, AppInfo appInfo) {
        // Every list entry that shares the package gets the same change, so an app with several
        // launcher activities is locked or unlocked as a whole. isSelected is the state before the
        // tap, so true removes. Returns true only when more than one entry matched, as with two
        // activities of one package.
        boolean hasFound = false;
        if (appInfo != null && appInfo.componentName != null) {
            String packageName = appInfo.componentName.getPackageName();
            int cnt = 0;

            for (int i = 0; i < appList.size(); i++) {
                AppInfo item = appList.get(i);
                if (packageName.equals(item.componentName.getPackageName())) {
                    if (isSelected) {
                        selected.remove(item.componentName);
                    } else {
                        selected.add(item.componentName);
                    }
                    cnt++;
                }
            }
            hasFound = cnt > 1;
        }

        return hasFound;
    }

    @Override
    public void release() {
    }

    @Override
    public void save() {
        // Components selected now but not in the baseline go to enableComponents, and those
        // dropped go to disableComponents. Example: a baseline of {A, B} and a live set of {B, C}
        // give disable {A} and enable {C}. An unchanged selection makes no call.
        HashSet<ComponentName> needDisable = new HashSet<ComponentName>(initialSelected);
        HashSet<ComponentName> needEnable = new HashSet<ComponentName>(selected);
        needDisable.removeAll(selected);
        needEnable.removeAll(initialSelected);

        if (needEnable.size() != 0) {
            whitelist.enableComponents(context.getApplicationContext(), needEnable);
        }
        if (needDisable.size() != 0) {
            whitelist.disableComponents(context.getApplicationContext(), needDisable);
        }
        // What is saved now is the baseline for the next save.
        initialSelected = new HashSet<ComponentName>(selected);
    }
}
