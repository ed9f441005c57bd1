/*
 * Holds the views of one local theme cell. The constructor looks up the thumbnail, favorite mark,
 * title and select cover once, so LocalThemeAdapter can set them on each bind without calling
 * findViewById again.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class LocalThemeViewHolder extends ThemeViewHolder {
    public FrameLayout selectCover;
    public ImageView iconView;
    public ImageView favoriteIcon;
    public TextView titleView;

    public LocalThemeViewHolder(View itemView) {
        super(itemView);
        this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        this.favoriteIcon = (ImageView) itemView.findViewById(R.id.ic_favorite);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
        this.selectCover = (FrameLayout) itemView.findViewById(R.id.fl_select_cover);
    }
}
