/*
 * Feeds a RecyclerView with one header row followed by one row per app from the presenter's list.
 * Each app row shows the icon, the title and a check box that reflects whether the presenter has
 * that component selected. Position 0 is the header, so position n shows app n-1. Row clicks go to
 * a listener that toggles selection through the presenter.
 */
package com.zenrinor.launcher.lockapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.lockapp.AppLockManagerActivity;
import com.zenrinor.launcher.lockapp.model.LockPresenter;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AppLockManagerActivity activity;
    LockPresenter model;

    private ArrayList<AppInfo> apps;
    /**
     * View type 1 marks the header; app rows use the default type from super, which is 0.
     */
    private final int headerType = 1;

    public AppListAdapter(AppLockManagerActivity context, LockPresenter model) {
        this.activity = context;
        this.model = model;
        apps = model.getAppList();
    }

    /**
     * A null list still yields the header, so the count is never below 1. For example, 5 apps give
     * 6 items.
     */
    public int getItemCount() {
        if (apps == null) {
            return 1;
        }
        return apps.size() + 1;
    }

    public int getItemViewType(int position) {
        if (position == 0) {
            return headerType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (position != 0) {
            final int index = position - 1;
            final AppViewHolder holder = (AppViewHolder) viewHolder;
            final AppInfo appInfo = apps.get(index);
            holder.iconView.setImageBitmap(appInfo.icon);
            holder.nameView.setText(appInfo.title);
            holder.checkBox.setChecked(false);

            holder.rootView.setTag(appInfo);

            if (model.isSelected(appInfo.componentName)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // A new listener is attached on every bind, so it always carries the row's current
            // index and app.
            holder.rootView.setOnClickListener(new AppItemClickListener(AppListAdapter.this, holder, index, appInfo));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            return new HeaderViewHolder(this, View.inflate(activity, R.layout.app_lock_header_view_textview, null));
        } else {
            return new AppViewHolder(this, View.inflate(activity, R.layout.app_lock_activity_item, null));
        }
    }

}
