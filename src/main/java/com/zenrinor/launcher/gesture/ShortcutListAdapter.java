/*
 * Supplies the shortcut dialog's rows, reusing the app-picker row layout. For the ResolveInfo at
 * each position in the fragment's resolveInfos it looks up a ShortcutInfo by the activity's class
 * name, shows its title and icon, and attaches a ShortcutItemClickListener for that ResolveInfo.
 * The RecyclerView callbacks only forward to createItemHolder and bindItemHolder.
 */
package com.zenrinor.launcher.gesture;

import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.CreateShortcutActivity;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;

class ShortcutListAdapter extends RecyclerView.Adapter {
    final ShortcutDialogFragment fragment;

    ShortcutListAdapter(ShortcutDialogFragment shortcutDialogFragment) {
        this.fragment = shortcutDialogFragment;
    }

    public ShortcutViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(fragment.getActivity(), R.layout.applist_dailog_item, null);
        return new ShortcutViewHolder(this, v);
    }

    public void bindItemHolder(ShortcutViewHolder holder, int position) {
        ResolveInfo info = (ResolveInfo) fragment.resolveInfos.get(position);
        // The ShortcutInfo is looked up again on every bind, including rebinds while scrolling.
        ShortcutInfo shortcutInfo = CreateShortcutActivity.
                getShortcutInfoByClassName(info.activityInfo.name, fragment.getActivity());
        holder.title.setText(shortcutInfo.title);
        // The icon comes through the fragment's shared icon cache, set in initRecyclerView before
        // rows are bound.
        holder.icon.setImageBitmap(shortcutInfo.getIcon(fragment.iconCache));
        holder.container.setOnClickListener(new ShortcutItemClickListener(this, info));
    }
    @Override
    public int getItemCount() {
        return fragment.resolveInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ShortcutViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
