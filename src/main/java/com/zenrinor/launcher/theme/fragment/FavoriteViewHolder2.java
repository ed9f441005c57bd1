/*
 * Row holder for the favorite-wallpaper grid: it finds the wallpaper image and the favorite badge
 * once per inflated item, so FavoriteWallpaperAdapter can rebind them without searching the view
 * again.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

class FavoriteViewHolder2 extends RecyclerView.ViewHolder {
    final FavoriteWallpaperAdapter adapter;
    public ImageView favoriteIcon;
    final ImageView wallpaperImage;

    public FavoriteViewHolder2(FavoriteWallpaperAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        wallpaperImage = (ImageView) itemView.findViewById(R.id.wallpaper_favorite);
        favoriteIcon = (ImageView) itemView.findViewById(R.id.ic_favorite);
    }
}
