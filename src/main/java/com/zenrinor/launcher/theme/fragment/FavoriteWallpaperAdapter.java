/*
 * Feeds the two-column favorites grid of WallpaperTabFragment straight from the fragment's
 * WallpaperDao. Both the count and each bind call getFavorites() again, so the grid reflects the
 * store as of the last notifyDataSetChanged. Binding picks an image source, shows the favorite
 * badge and attaches a WallpaperClickListener that opens the detail screen for that wallpaper.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.WallpaperBean;

import java.io.File;

class FavoriteWallpaperAdapter extends RecyclerView.Adapter {
    final WallpaperTabFragment fragment;

    FavoriteWallpaperAdapter(WallpaperTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFavoriteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder2 favoriteViewHolder = (FavoriteViewHolder2) holder;
        bindFavoriteViewHolder(favoriteViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return fragment.store.getFavorites().size();
    }

    public FavoriteViewHolder2 createFavoriteViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout params from the item XML's root are not
        // applied against the RecyclerView.
        return new FavoriteViewHolder2(this, View.inflate(fragment.getContext(), R.layout.wallpaper_favorite_fragment_item, null));
    }

    public void bindFavoriteViewHolder(FavoriteViewHolder2 holder, final int position) {
        final WallpaperBean wallpaper = fragment.store.getFavorites().get(position);
        // Image source fallback order: local thumbnail file, then remote thumbnail URL, then the
        // full local wallpaper file. For example, an item with no local thumbnail but a thumbnail
        // URL loads that URL.
        if (TextUtils.isEmpty(wallpaper.thumbnailLocalPath)) {
            if(TextUtils.isEmpty(wallpaper.thumbnailImage)){
                Glide.with(fragment.getActivity()).load(wallpaper.localFilePath).into(holder.wallpaperImage);
            }else{
                Glide.with(fragment.getActivity()).load(wallpaper.thumbnailImage).into(holder.wallpaperImage);
            }
        } else {
            Glide.with(fragment.getActivity()).load(new File(wallpaper.thumbnailLocalPath)).into(holder.wallpaperImage);
        }
        // Every row in this list is a favorite, so the badge is shown for each one, including
        // recycled holders.
        holder.favoriteIcon.setVisibility(View.VISIBLE);
        holder.wallpaperImage.setOnClickListener(new WallpaperClickListener(this, wallpaper));
    }
}
