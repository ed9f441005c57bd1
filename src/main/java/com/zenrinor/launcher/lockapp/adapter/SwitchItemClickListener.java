/*
 * Click handler for one app row in the switch-controlled list. While the master switch is checked,
 * it toggles the app's lock through the presenter and shows a locked or unlocked toast. While the
 * switch is unchecked, the click does nothing.
 */
package com.zenrinor.launcher.lockapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;

class SwitchItemClickListener implements View.OnClickListener {
    final AppLockSwitchAdapter adapter;
    final AppSwitchItemViewHolder holder;
    final int position;
    final AppInfo appInfo;

    SwitchItemClickListener(AppLockSwitchAdapter adapter, AppSwitchItemViewHolder holder, int position, AppInfo appInfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.appInfo = appInfo;
    }

    public void onClick(View v) {
        if (this.adapter.lockSwitch.isChecked()) {

            // checked holds the box state before the click. When onItemToggle returns true the
            // whole list rebinds; otherwise the box is flipped here directly.
            boolean checked = this.holder.checkBox.isChecked();
            if (this.adapter.model.onItemToggle(this.position, v, checked)) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.holder.checkBox.setChecked(!checked);
            }
            // An unchecked pre-click state means the app is reported as locked, and a checked one
            // means unlocked.
            if (!checked) {
                Toast.makeText(this.adapter.activity, this.appInfo.title + " " + this.adapter.activity.getResources().getString(R.string.locked), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.adapter.activity, this.appInfo.title + " " + this.adapter.activity.getResources().getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
