/*
 * Binds a gesture to the tapped app in the app-picker dialog, using the dialog fragment's tag as
 * the gesture key. It rewrites two JSON string maps in launcher preferences under that key: the
 * type map gets "app" and the target map gets the app's flattened component name. It then
 * refreshes the gesture settings summaries and closes the dialog.
 */
package com.zenrinor.launcher.gesture;

import android.view.View;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.GsonUtils;

import java.util.HashMap;

class AppItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final AppInfo appInfo;
    private HashMap<String,String> gestureMap;
    AppItemClickListener(AppListAdapter appListAdapter, AppInfo appInfo) {
        this.adapter = appListAdapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        HashMap<String,String> map = GsonUtils.fromJson(LauncherPreference.getInstance().getRecordGesture(),
                new AppSelectTypeToken(this).getType());
        map.put(adapter.fragment.getTag(), "app");
        LauncherPreference.getInstance().setRecordGesture(GsonUtils.toJson(map));

        String json = LauncherPreference.getInstance().getAppInfoGesture();
        // With no saved target map yet, start from an empty one so this entry becomes the first.
        if (json != null){
            gestureMap = GsonUtils.fromJson(json,
                    new GestureSaveTypeToken(this).getType());
        }else {
            gestureMap = new HashMap<String, String>();
        }

        // The same tag keys both maps, so type and target stay paired per gesture; a new pick
        // replaces the old value.
        gestureMap.put(adapter.fragment.getTag(), appInfo.componentName.flattenToString());
        LauncherPreference.getInstance().setAppInfoGesture(GsonUtils.toJson(gestureMap));
        // Looked up by its fragment tag so its summaries show the new choice before the dialog
        // closes.
        GestureSettingsFragment gestureSettingsFragment = (GestureSettingsFragment) adapter.fragment
                .getFragmentManager().findFragmentByTag("gestureDetectorFragment");
        gestureSettingsFragment.updateSummaries();
        adapter.fragment.getDialog().dismiss();

    }
}
