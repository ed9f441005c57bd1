/*
 * Holds one local wallpaper cell. It finds the thumbnail image and the favorite icon once, when
 * the holder is created, so WallpaperLocalAdapter can fill them on every bind without searching
 * the view tree again.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class WallpaperLocalViewHolder extends ThemeViewHolder {
    final WallpaperLocalAdapter adapter;
    final  ImageView thumbnail;
    public ImageView favoriteIcon;

    public WallpaperLocalViewHolder(WallpaperLocalAdapter wallpaperLocalAdapter, View itemView) {
        super(itemView);
        this.adapter = wallpaperLocalAdapter;
        this.thumbnail = (ImageView) itemView.findViewById(R.id.wallpaper_favorite);
        this.favoriteIcon = (ImageView) itemView.findViewById(R.id.ic_favorite);
    }
}
