/*
 * Holds the views of one live wallpaper row for WallpaperAdapter: the preview image, a small icon
 * shown when no preview exists, the label and the clickable root layout.
 */
package com.zenrinor.launcher.theme.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class WallpaperViewHolder2 extends ThemeViewHolder {
    public ImageView image;
    public ImageView icon;
    public TextView label;
    public LinearLayout rootView;
    final WallpaperAdapter adapter;

    public WallpaperViewHolder2(WallpaperAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.wallpaper_image);
        icon = (ImageView) itemView.findViewById(R.id.wallpaper_icon);
        label = (TextView) itemView.findViewById(R.id.wallpaper_item_label);
        // rootView is the view that receives the row's click listener.
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
    }
}
