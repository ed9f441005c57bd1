/*
 * Caches the icon and name views of one record row, so SearchRecordAdapter can store it in the
 * row's tag and skip repeated lookups.
 */
package com.zenrinor.launcher.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class RecordViewHolder
{
    public ImageView icon;
    public TextView nameView;

    public RecordViewHolder(View view)
    {
        this.icon = ((ImageView) view.findViewById(R.id.app_ioc));
        this.nameView = ((TextView) view.findViewById(R.id.app_name));
    }
}
