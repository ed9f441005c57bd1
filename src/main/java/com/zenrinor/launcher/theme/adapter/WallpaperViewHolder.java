/*
 * View holder for one two-cell wallpaper row. thumbnailViews holds the Volley NetworkImageViews
 * and favoriteViews the favorite markers, each with the first cell at index 0 and the second at
 * index 1, matching how WallpaperOnlineAdapter indexes cell i.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

class WallpaperViewHolder extends ThemeViewHolder {
	final WallpaperOnlineAdapter adapter;
	
    public ArrayList<NetworkImageView> thumbnailViews;
    public ArrayList<ImageView> favoriteViews;
    
    public WallpaperViewHolder(WallpaperOnlineAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnailViews = new ArrayList<>();
        favoriteViews = new ArrayList<ImageView>();
        thumbnailViews.add((NetworkImageView) view.findViewById(R.id.niv_one));
        thumbnailViews.add((NetworkImageView) view.findViewById(R.id.niv_two));
        favoriteViews.add((ImageView) view.findViewById(R.id.ic_favorite_one));
        favoriteViews.add((ImageView) view.findViewById(R.id.ic_favorite_two));
    }
}
