/*
 * Row click handler for HideAppsManageActivity's list: it toggles the tapped app's component in
 * the activity's currentHidden set and flips the row's checkmark to match.
 */
package com.zenrinor.launcher.hideapps;

import android.view.View;

import com.zenrinor.launcher.AppInfo;

class ManageAppClickListener implements View.OnClickListener {

    final ManageAppsAdapter adapter;
    final ManageAppViewHolder holder;

    ManageAppClickListener(ManageAppsAdapter adapter, ManageAppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        // The branch reads the checkmark before it is flipped: a checked row leaves currentHidden
        // and an unchecked row joins it.
        if (holder.checkBox.isChecked()) {
            adapter.activity.currentHidden.remove(((AppInfo) view.getTag()).componentName);
        } else {
            adapter.activity.currentHidden.add(((AppInfo) view.getTag()).componentName);
        }
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
