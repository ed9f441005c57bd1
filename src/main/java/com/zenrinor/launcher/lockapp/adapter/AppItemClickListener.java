/*
 * Click handler for one app row in the lock list. It asks the presenter to toggle that app's lock,
 * then shows a toast naming the app as locked or unlocked.
 */
package com.zenrinor.launcher.lockapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;

class AppItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final AppViewHolder holder;
    final int position;
    final AppInfo appInfo;

    AppItemClickListener(AppListAdapter adapter, AppViewHolder holder, int position, AppInfo appInfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.appInfo = appInfo;
    }

    public void onClick(View v) {
        // checked holds the box state before the click. When onItemToggle returns true the whole
        // list rebinds; otherwise the box is flipped here directly.
        boolean checked = this.holder.checkBox.isChecked();
        if (this.adapter.model.onItemToggle(this.position, v, checked)) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.holder.checkBox.setChecked(!checked);
        }

        // The toast follows the pre-click state, so an unchecked box means the app is reported as
        // locked.
        if (!checked) {
            Toast.makeText(this.adapter.activity, this.appInfo.title + " " + this.adapter.activity.getResources().getString(R.string.locked), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.adapter.activity, this.appInfo.title + " " + this.adapter.activity.getResources().getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
        }
    }
}
