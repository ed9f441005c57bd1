/*
 * Binds a gesture to the activity tapped in the shortcut dialog, using the dialog fragment's tag
 * as the gesture key. It rewrites two JSON string maps in launcher preferences under that key: the
 * type map gets "launcher_shortcut" and the target map gets the activity's flattened component
 * name. It then refreshes the gesture settings summaries and closes the dialog.
 */
package com.zenrinor.launcher.gesture;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.GsonUtils;

import java.util.HashMap;

class ShortcutItemClickListener implements View.OnClickListener {
    final ShortcutListAdapter adapter;
    final ResolveInfo resolveInfo;
    private HashMap<String, String> gestureMap;

    ShortcutItemClickListener(ShortcutListAdapter shortcutListAdapter, ResolveInfo resolveInfo) {
        this.adapter = shortcutListAdapter;
        this.resolveInfo = resolveInfo;
    }

    @Override
    public void onClick(View v) {
        // Built from the resolved activity's package and class so it can be stored as one
        // flattened string.
        ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        HashMap<String, String> map = GsonUtils.fromJson(LauncherPreference.getInstance().getRecordGesture(),
                new ShortcutSelectTypeToken(this).getType());
        map.put(adapter.fragment.getTag(), "launcher_shortcut");
        LauncherPreference.getInstance().setRecordGesture(GsonUtils.toJson(map));


        String json = LauncherPreference.getInstance().getAppInfoGesture();
        // With no saved target map yet, start from an empty one so this entry becomes the first.
        if (json != null) {
            gestureMap = GsonUtils.fromJson(json,
                    new ShortcutSaveTypeToken(this).getType());
        } else {
            gestureMap = new HashMap<String, String>();
        }

        // This is the same target map app picks write to, so a new pick for a tag replaces an
        // earlier app or shortcut.
        gestureMap.put(adapter.fragment.getTag(), componentName.flattenToString());
        LauncherPreference.getInstance().setAppInfoGesture(GsonUtils.toJson(gestureMap));
        GestureSettingsFragment gestureSettingsFragment = (GestureSettingsFragment) adapter.fragment
                .getFragmentManager().findFragmentByTag("gestureDetectorFragment");
        gestureSettingsFragment.updateSummaries();
        adapter.fragment.getDialog().dismiss();
    }
}
