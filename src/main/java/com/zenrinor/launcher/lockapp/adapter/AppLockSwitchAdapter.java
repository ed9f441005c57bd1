/*
 * Lists apps under a header whose switch acts as the master lock toggle for every row. The header
 * holder fills lockSwitch and switchOn when it is created and again on each click. During binding,
 * rows show as checked only while switchOn is true and the presenter has the app selected. Row
 * clicks do nothing while the switch is off.
 */
package com.zenrinor.launcher.lockapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.lockapp.AppLockManagerActivity;
import com.zenrinor.launcher.lockapp.model.LockPresenter;

import java.util.ArrayList;

public class AppLockSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AppLockManagerActivity activity;
    LockPresenter model;

    private ArrayList<AppInfo> apps;
    private final int headerType = 1;
    private boolean lockedEnabled = true;
    /**
     * Written by the header holder when it is created and on each click, and read here during
     * binding.
     */
    public boolean switchOn;
    public SwitchCompat lockSwitch;//app 开关

    public AppLockSwitchAdapter(AppLockManagerActivity context, LockPresenter model) {
        this.activity = context;
        this.model = model;
        apps = model.getAppList();
    }

    public int getItemCount() {
        if (apps == null) {
            return 1;
        }
        return apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Re-applies switchOn on each header bind. lockSwitch must already be set, which happens
        // when onCreateViewHolder builds the header holder.
        if (position == 0) {
            lockSwitch.setChecked(switchOn);
        }

        if (position != 0) {
            final int index = position - 1;
            final AppSwitchItemViewHolder holder = (AppSwitchItemViewHolder) viewHolder;
            final AppInfo appInfo = apps.get(index);
            holder.iconView.setImageBitmap(appInfo.icon);
            holder.nameView.setText(appInfo.title);

            holder.rootView.setTag(appInfo);

            // With the switch off, every row shows unchecked whatever the presenter has selected,
            // and that selection is left unchanged.
            if (!switchOn) {
                holder.checkBox.setChecked(false);
            } else {
                if (model.isSelected(appInfo.componentName) && lockedEnabled) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            holder.rootView.setOnClickListener(new SwitchItemClickListener(this, holder, index, appInfo));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            // Inflating against the parent with attachToRoot false gives the row layout params
            // from the RecyclerView without attaching it yet.
            return new SwitchHeaderViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.app_lock_header_view, parent, false));
        } else {
            return new AppSwitchItemViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.app_lock_activity_item, parent, false));
        }
    }
}
