/*
 * Feeds the local wallpaper grid straight from the owning fragment's WallpaperDao. Each count and
 * bind reads getLocalWallpapers() again, so the adapter keeps no list of its own and must be
 * notified after the DAO's list changes. Each cell loads its image with Glide and shows a favorite
 * icon for favorited ids. Tapping a cell opens the local detail screen.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.bumptech.glide.Glide;

import java.io.File;

class WallpaperLocalAdapter extends RecyclerView.Adapter {
    final WallpaperLocalFragment owner;

    WallpaperLocalAdapter(WallpaperLocalFragment wallpaperLocalFragment) {
        this.owner = wallpaperLocalFragment;
    }

    public WallpaperLocalViewHolder createHolder(ViewGroup parent, int viewType) {
        // The item view is inflated with a null parent, so it gets no layout params from the grid.
        return new WallpaperLocalViewHolder(this, View.inflate(this.owner.getContext(), R.layout.wallpaper_favorite_fragment_item, null));
    }

    public void bindHolder(final WallpaperLocalViewHolder holder, int position) {
        final WallpaperBean bean = (WallpaperBean) this.owner.themeRepository.getLocalWallpapers().get(position);
        // With no saved thumbnail, the full file is loaded, and thumbnail(0.5f) first shows the
        // same image at half the view size while the full image loads.
        if (TextUtils.isEmpty(bean.thumbnailLocalPath)) {
            Glide.with(this.owner.getActivity()).load(bean.localFilePath).thumbnail(0.5f).into(holder.thumbnail);
        } else {
            Glide.with(this.owner.getActivity()).load(new File(bean.thumbnailLocalPath)).into(holder.thumbnail);
        }

        if (this.owner.themeRepository.isFavorite(bean.id)) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so cells keep the same layout
            // with or without the icon.
            holder.favoriteIcon.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind, so a recycled cell opens the wallpaper it shows
        // now, not the one it showed before.
        holder.thumbnail.setOnClickListener(new WallpaperLocalItemClickListener(this, bean));
    }

    public int getItemCount() {
        return this.owner.themeRepository.getLocalWallpapers().size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((WallpaperLocalViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
