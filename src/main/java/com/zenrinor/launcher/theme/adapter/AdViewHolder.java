/*
 * View holder for an ad cell in the online wallpaper list; it holds only the cover image that
 * WallpaperOnlineAdapter.bindAdViewHolder fills and registers for ad interaction.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class AdViewHolder extends ThemeViewHolder {
	final WallpaperOnlineAdapter adapter;
	
	public ImageView coverImage;
	
    public AdViewHolder(WallpaperOnlineAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        coverImage = (ImageView) view.findViewById(R.id.cover_image);
    }
}
