/*
 * Holds one row of the notification app list: the root layout, the app icon, a CheckedTextView for
 * the toggle, and the owning LauncherNotificationActivity.
 */
package com.zenrinor.launcher.preference;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrinor.launcher.R;

class AppViewHolder extends RecyclerView.ViewHolder {
    final LauncherNotificationActivity activity;
    public CheckedTextView checkBox;
    public ImageView icon;
    public LinearLayout layout;

    /**
     * Each view is looked up once here, so binding a recycled row reuses these references.
     */
    public AppViewHolder(LauncherNotificationActivity launcherNotificationActivity, View view) {
        super(view);
        this.activity = launcherNotificationActivity;
        this.layout = (LinearLayout) view.findViewById(R.id.ll_root_view);
        this.icon = (ImageView) view.findViewById(R.id.app_icon);
        this.checkBox = (CheckedTextView) view.findViewById(R.id.checkbox);
    }
}
