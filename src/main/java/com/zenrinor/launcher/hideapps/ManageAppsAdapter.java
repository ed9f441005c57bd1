/*
 * RecyclerView adapter for HideAppsManageActivity that lists hidden apps ahead of all other apps
 * as one run of rows. It maps each position to an AppInfo and shows its title and icon. It checks
 * the row when the component is in currentHidden and attaches a ManageAppClickListener that edits
 * that set.
 */
package com.zenrinor.launcher.hideapps;

import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppEntry;
import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.AppMapping;
import com.zenrinor.launcher.R;

class ManageAppsAdapter extends RecyclerView.Adapter {

    final HideAppsManageActivity activity;

    ManageAppsAdapter(HideAppsManageActivity activity) {
        this.activity = activity;
    }

    public ManageAppViewHolder createManageViewHolder(ViewGroup parent, int layout) {
        return new ManageAppViewHolder(
                this,
                View.inflate(activity, R.layout.pref_applist_activity_item, null));
    }

    public void bindManageViewHolder(ManageAppViewHolder holder, int position) {
        AppInfo apps;
        // Hidden apps are listed first, followed by all other apps.
        if(position < activity.hiddenApps.size()) {
            AppEntry app = (AppEntry) activity.hiddenApps.get(position);
            // Hidden entries carry only a package and class name, so their AppInfo is looked up in
            // componentInfos under a ComponentName built from those names.
            apps = ((AppMapping) activity.componentInfos.get(new ComponentName(app.packageName, app.className))).appInfo;
        } else {
            // Later rows are offset by the hidden count: with 3 hidden apps, position 5 shows
            // allApps entry 2.
            apps = (AppInfo) activity.allApps.get(position - activity.hiddenApps.size());
        }
        holder.checkBox.setText(apps.title);
        holder.appIcon.setImageBitmap(apps.iconBitmap);

        // The checkmark follows currentHidden rather than the section, so a row toggled by a click
        // keeps its state when it is rebound after scrolling.
        if (activity.currentHidden.contains(apps.componentName)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.rootLayout.setTag(apps);
        holder.rootLayout.setOnClickListener(new ManageAppClickListener(this, holder));
    }

    public int getItemCount() {
        // The count is the sum of both lists, which matches the split that bindManageViewHolder
        // makes.
        return activity.allApps.size() + activity.hiddenApps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindManageViewHolder((ManageAppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        return createManageViewHolder(parent, layout);
    }
}
