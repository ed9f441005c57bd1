/*
 * Row holder for ManageAppsAdapter. It looks up the row container, the icon and a CheckedTextView
 * that shows both the app title and whether the app is marked hidden; the container later receives
 * the AppInfo tag and the click listener.
 */
package com.zenrinor.launcher.hideapps;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class ManageAppViewHolder extends ThemeViewHolder {

    final ManageAppsAdapter adapter;
    public LinearLayout rootLayout;
    public ImageView appIcon;
    public CheckedTextView checkBox;

    public ManageAppViewHolder(ManageAppsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_view);
        appIcon = (ImageView) view.findViewById(R.id.app_icon);
        checkBox = (CheckedTextView) view.findViewById(R.id.checkbox);

    }
}
