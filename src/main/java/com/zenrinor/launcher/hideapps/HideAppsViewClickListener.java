/*
 * Click handler for HideAppsView cells: it takes the AppInfo tag set by HideAppsViewAdapter and
 * launches its intent with the view's context instead of an activity.
 */
package com.zenrinor.launcher.hideapps;

import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.AppInfo;

class HideAppsViewClickListener implements View.OnClickListener {

    final HideAppsViewAdapter adapter;

    HideAppsViewClickListener(HideAppsViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        ActivityLauncher.launch(adapter.view.getContext(), appInfo.intent);
    }
}
