/*
 * Holder for one favorite grid cell; it finds the niv_one image and the title view once at
 * creation, so binding needs no lookups.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class FavoriteViewHolder extends ThemeViewHolder {
    public ImageView thumbnail;
    public TextView titleView;

    public FavoriteViewHolder(View view) {
        super(view);
        this.thumbnail = (ImageView) view.findViewById(R.id.niv_one);
        this.titleView = (TextView) view.findViewById(R.id.title);
    }
}
