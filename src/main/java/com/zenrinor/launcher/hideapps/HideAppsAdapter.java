/*
 * RecyclerView adapter that shows HideAppsActivity's apps as AppViewHolder cells. The RecyclerView
 * callbacks forward to the create and bind methods, and binding reads the activity's apps and
 * deviceProfile fields at the moment it runs.
 */
package com.zenrinor.launcher.hideapps;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;

class HideAppsAdapter extends RecyclerView.Adapter {

    final HideAppsActivity activity;

    HideAppsAdapter(HideAppsActivity activity) {
        this.activity = activity;
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int layout) {
        return new AppViewHolder(this, View.inflate(activity, R.layout.pref_tools_activity_item, null));
    }

    public void bindAppViewHolder(AppViewHolder holder, int position) {
        AppInfo appInfo = (AppInfo) activity.apps.get(position);
        BitmapDrawable icon = new BitmapDrawable(appInfo.iconBitmap);
        holder.appText.setIcon(icon, activity.deviceProfile.getIconSizePx());
        holder.appText.setText(appInfo.title);
        holder.appText.setTag(appInfo);
        // Each bind stores the AppInfo as the label's tag and attaches a new click listener, so a
        // recycled cell launches the app now bound to it rather than the one it showed before.
        holder.appText.setOnClickListener(new HideAppClickListener(this));
    }

    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return activity.apps == null ? 0 : activity.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppViewHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        return createAppViewHolder(parent, layout);
    }

}
