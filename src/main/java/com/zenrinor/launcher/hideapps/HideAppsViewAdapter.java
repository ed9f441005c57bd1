/*
 * RecyclerView adapter behind HideAppsView. It is built like HideAppsAdapter but reads apps and
 * deviceProfile from the view. Every bound cell gets a click listener that launches the app and a
 * long-click listener that can drag it onto the workspace; both read the AppInfo stored as the
 * label's tag.
 */
package com.zenrinor.launcher.hideapps;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.R;

class HideAppsViewAdapter extends RecyclerView.Adapter {

    final HideAppsView view;

    HideAppsViewAdapter(HideAppsView view) {
        this.view = view;
    }

    public HideAppsViewHolder createAppViewHolder(ViewGroup parent, int layout) {
        return new HideAppsViewHolder(this, View.inflate(view.getContext(), R.layout.pref_tools_activity_item, null));
    }

    public void bindAppViewHolder(HideAppsViewHolder holder, int position) {
        AppInfo appInfo = (AppInfo) view.apps.get(position);
        Log.d("HideAppsView", "onBindViewHolder: " + appInfo.title);
        BitmapDrawable icon = new BitmapDrawable(appInfo.iconBitmap);
        holder.appText.setIcon(icon, view.deviceProfile.getIconSizePx());
        holder.appText.setText(appInfo.title);
        holder.appText.setTag(appInfo);
        holder.appText.setOnClickListener(new HideAppsViewClickListener(this));
        // Both listeners are created fresh on every bind and hold this adapter, through which they
        // reach the view and its launcher.
        holder.appText.setOnLongClickListener(new HideAppsLongClickListener(this));
    }

    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return view.apps == null ? 0 : view.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppViewHolder((HideAppsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        return createAppViewHolder(parent, layout);
    }
}
