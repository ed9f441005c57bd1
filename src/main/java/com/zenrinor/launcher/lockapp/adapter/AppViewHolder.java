/*
 * Holds the views of one app row in the plain lock list, looked up once by id so that binding only
 * sets values.
 */
package com.zenrinor.launcher.lockapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeViewHolder;

class AppViewHolder extends ThemeViewHolder {
    final AppListAdapter adapter;
    public LinearLayout rootView;
    public ImageView iconView;
    public TextView nameView;
    public CheckBox checkBox;

    public AppViewHolder(AppListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The row layout must contain these four ids with matching view types; otherwise the casts
        // throw or the fields end up null.
        rootView = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
        iconView = (ImageView) itemView.findViewById(R.id.app_icon);
        nameView = (TextView) itemView.findViewById(R.id.app_name);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
    }

}
