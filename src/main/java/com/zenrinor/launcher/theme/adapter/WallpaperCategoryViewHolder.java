/*
 * View holder for a two-cell wallpaper category row. The image list and the title list both keep
 * the first cell's view at index 0 and the second cell's at index 1, so the adapter binds cell i
 * with the same index in each list.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

import java.util.ArrayList;

class WallpaperCategoryViewHolder extends ThemeViewHolder {
	final WallpaperCategoryAdapter owner;
	
    public ArrayList<ImageView> imageViews;
    public ArrayList<TextView> titleViews;
    
    public WallpaperCategoryViewHolder(WallpaperCategoryAdapter owner, View view) {
        super(view);
        this.owner = owner;
        imageViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        imageViews.add((ImageView) view.findViewById(R.id.niv_one));
        imageViews.add((ImageView) view.findViewById(R.id.niv_two));
        titleViews.add((TextView) view.findViewById(R.id.wallpaper_category_one));
        titleViews.add((TextView) view.findViewById(R.id.wallpaper_category_two));
    }
}
