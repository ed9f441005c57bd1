/*
 * Supplies the rows of the app-picker dialog. Each row shows the title and icon of the AppInfo at
 * the same position in the owning fragment's apps list, and tapping the row hands that AppInfo to
 * an AppItemClickListener. The RecyclerView callbacks only forward to createItemHolder and
 * bindItemHolder.
 */
package com.zenrinor.launcher.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;

class AppListAdapter extends RecyclerView.Adapter {
    final AppSelectDialogFragment fragment;

    AppListAdapter(AppSelectDialogFragment appSelectDialogFragment) {
        this.fragment = appSelectDialogFragment;
    }

    public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(fragment.getActivity(), R.layout.applist_dailog_item, null);
        return new AppViewHolder(this, v);
    }

    public void bindItemHolder(AppViewHolder holder, int position) {
        AppInfo appInfo = fragment.apps.get(position);
        holder.itemView.setClickable(true);
        holder.title.setText(appInfo.title);
        holder.icon.setImageBitmap(appInfo.icon);
        // A fresh listener is attached on every bind, so a recycled row always carries the app it
        // currently shows.
        holder.container.setOnClickListener(new AppItemClickListener(this,appInfo));
    }
    @Override
    public int getItemCount() {
        return fragment.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
