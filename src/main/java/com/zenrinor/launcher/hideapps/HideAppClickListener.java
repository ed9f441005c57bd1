/*
 * Click handler for a cell in HideAppsActivity's list: it reads the AppInfo that HideAppsAdapter
 * stored as the view's tag and launches its intent from the adapter's activity.
 */
package com.zenrinor.launcher.hideapps;

import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.AppInfo;

class HideAppClickListener implements View.OnClickListener {

    final HideAppsAdapter adapter;

    HideAppClickListener(HideAppsAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        ActivityLauncher.launch(adapter.activity, appInfo.intent);
    }
}
