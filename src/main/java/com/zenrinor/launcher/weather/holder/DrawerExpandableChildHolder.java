/*
 * Holds the views of one city row in the weather drawer. bind sets only the name text; the check
 * mark and delete views are public fields that bind leaves alone.
 */
package com.zenrinor.launcher.weather.holder;

import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.launcher.weather.view.viewholder.ChildViewHolder;

/**
 * A city row of the weather drawer, with a check mark and a delete button.
 */
public class DrawerExpandableChildHolder extends ChildViewHolder {
    private final TextView mCityName;
    public View mCityChecked;
    public View mDeleteCity;

    public DrawerExpandableChildHolder(View itemView) {
        super(itemView);
        // All three ids must exist in the row layout, because findViewById returns null for a
        // missing id and bind would then fail.
        mCityName = (TextView) itemView.findViewById(R.id.drawer_child_city_name);
        mCityChecked = itemView.findViewById(R.id.drawer_child_checked);
        mDeleteCity = itemView.findViewById(R.id.drawer_child_delete);
    }

    public void bind(City city) {
        mCityName.setText(city.getName());
    }
}
