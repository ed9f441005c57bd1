/*
 * Holds the icon, favorite badge, title and selection cover of one icon pack item.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class IconPackViewHolder extends ThemeViewHolder {

    public ImageView iconView;
    public ImageView favoriteView;
    public TextView titleView;
    public FrameLayout selectCoverView;

    public IconPackViewHolder(View itemView) {
        // Each view is looked up once here, so the layout inflated by the adapter must contain all
        // four ids.
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        favoriteView = (ImageView) itemView.findViewById(R.id.ic_favorite);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        selectCoverView = (FrameLayout) itemView.findViewById(R.id.fl_select_cover);
    }
}
