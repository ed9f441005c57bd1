/*
 * Toggles an app's membership in the activity's currentComponents when its row is tapped, and
 * flips the row checkbox to match. Unchecking never needs access. Checking first calls
 * MessageManager.requestAccess for the app's launch component. If that returns false, the box
 * stays unchanged: the notification-access guide is shown, a HideGuideRunnable is posted for 6000
 * ms later, and this row is recorded as the activity's pendingHolder.
 */
package com.zenrinor.launcher.preference;

import android.view.View;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.notification.MessageManager;
import com.zenrinor.launcher.notification.NotificationListener;

class AppItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final AppViewHolder holder;

    AppItemClickListener(AppListAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The AppInfo is the tag that AppListAdapter.onBindViewHolder put on the row layout.
        AppInfo appInfo = (AppInfo) view.getTag();
        boolean checked = holder.checkBox.isChecked();
        boolean ok = checked ? true : MessageManager.getInstance().requestAccess(adapter.activity, appInfo.getIntent().getComponent());
        if (ok) {
            if (holder.checkBox.isChecked()) {
                adapter.activity.currentComponents.remove(((AppInfo) view.getTag()).componentName);
            } else {
                adapter.activity.currentComponents.add(((AppInfo) view.getTag()).componentName);
            }
            holder.checkBox.setChecked(!checked);
        } else {
            NotificationListener.showNotificationGuide(adapter.activity.getBaseContext());
            adapter.activity.handler.postDelayed(new HideGuideRunnable(this), 6000);
            adapter.activity.pendingHolder = holder;
        }
    }
}
