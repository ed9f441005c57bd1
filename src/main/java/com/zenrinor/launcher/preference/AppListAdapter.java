/*
 * Feeds the activity's appInfos list to a RecyclerView as one AppViewHolder row per entry, showing
 * the title, the icon and a checkbox. The checkbox is ticked only when the entry's componentName
 * is in currentComponents. Each bind tags the row layout with its AppInfo and attaches a fresh
 * AppItemClickListener, which reads that tag back on click.
 */
package com.zenrinor.launcher.preference;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;

class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final LauncherNotificationActivity activity;

    AppListAdapter(LauncherNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.appInfos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AppInfo appInfo = (AppInfo) activity.appInfos.get(position);
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        // Recycled holders keep the previous row's check state, so the box is cleared first and
        // re-ticked below only for selected components.
        appViewHolder.checkBox.setChecked(false);
        appViewHolder.checkBox.setText(appInfo.title);
        appViewHolder.icon.setImageBitmap(appInfo.iconBitmap);
        appViewHolder.layout.setTag(appInfo);
        if (activity.currentComponents.contains(appInfo.componentName)) {
            appViewHolder.checkBox.setChecked(true);
        }
        appViewHolder.layout.setOnClickListener(new AppItemClickListener(this, appViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(activity, R.layout.pref_applist_activity_item, null);
        return new AppViewHolder(activity, view);
    }
}
