/*
 * Contract for the lock-app picker screen: load the list of apps, read it, toggle and query the
 * selection of each app, save the changes and release.
 */
package com.zenrinor.launcher.lockapp.model;

import android.content.ComponentName;
import android.view.View;

import com.zenrinor.launcher.AppInfo;

import java.util.ArrayList;

public interface LockPresenter {

    public void load();

    public ArrayList<AppInfo> getAppList();

    public boolean onItemToggle(int pos, View view, boolean isChecked);

    public boolean isSelected(ComponentName key);

    public void release();

    public void save();
}
