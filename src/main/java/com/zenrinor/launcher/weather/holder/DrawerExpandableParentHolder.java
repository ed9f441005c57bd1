package com.zenrinor.launcher.weather.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.bean.DrawerExpandableBean;
import com.zenrinor.launcher.weather.view.adapter.ParentViewHolder;

/**
 * A group row of the weather drawer: the cities title, the °C/°F row or the animation switch row.
 */
public class DrawerExpandableParentHolder extends ParentViewHolder {
    private final TextView mTitle;
    private final View mUnit;
    public TextView mTempC;
    public TextView mTempF;
    public CompoundButton mAnimSwitch;

    public DrawerExpandableParentHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.drawer_parent_title);
        mUnit = itemView.findViewById(R.id.drawer_parent_unit);
        mTempC = (TextView) itemView.findViewById(R.id.drawer_parent_temp_c);
        mTempF = (TextView) itemView.findViewById(R.id.drawer_parent_temp_f);
        mAnimSwitch = (CompoundButton) itemView.findViewById(R.id.drawer_parent_anim_switch);
        // A click on the switch itself is the row's, which stores the setting; touches pass to the row.
        mAnimSwitch.setOnClickListener(this);
        mAnimSwitch.setClickable(false);
    }

    /**
     * true: the row has no children and shows the °C/°F choice.
     */
    public void setSingle(boolean single) {
        mUnit.setVisibility(single ? View.VISIBLE : View.GONE);
        mAnimSwitch.setVisibility(View.GONE);
    }

    public void setIsSwitchItem(boolean isSwitch) {
        mAnimSwitch.setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        mUnit.setVisibility(View.GONE);
    }

    public void bind(DrawerExpandableBean bean) {
        mTitle.setText(bean.getTitle());
    }
}
