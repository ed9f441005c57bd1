/*
 * Binds the weather drawer's expandable list: DrawerExpandableBean items are the parent rows and
 * expand into City child rows, and clicks go to listeners the owner sets. Childless parents are
 * recognized by their place at the end of the list: the second-to-last becomes the
 * Celsius/Fahrenheit selector and the last becomes the animation switch. Child rows report their
 * adapter position minus one together with a delete flag. The check mark is drawn by comparing
 * that same offset with the index given to setCurrentPositionChecked, and unit changes are written
 * straight to the shared WeatherModel.
 */
package com.zenrinor.launcher.weather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.launcher.weather.bean.DrawerExpandableBean;
import com.zenrinor.launcher.weather.holder.DrawerExpandableChildHolder;
import com.zenrinor.launcher.weather.holder.DrawerExpandableParentHolder;
import com.zenrinor.launcher.weather.view.adapter.ExpandableRecyclerAdapter;
import com.zenrinor.launcher.weather.view.model.ParentListItem;

import java.util.List;

public class WeatherDrawerAdapter extends ExpandableRecyclerAdapter<DrawerExpandableParentHolder, DrawerExpandableChildHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Index of the checked city, in the same minus-one scheme that child clicks report. It starts
     * at 0, so the child at adapter position 1 shows as checked until setCurrentPositionChecked is
     * called.
     */
    private int mCurrentCheckedPosition;

    OnChildItemClickListener mOnChildItemClickListener;
    OnParentItemClickListener mOnParentItemClickListener;
    /**
     * The singleton is fetched once in the constructor and is used both to read and to store the
     * temperature unit.
     */
    private final WeatherModel mWeatherModel;

    public WeatherDrawerAdapter(Context context, List<? extends ParentListItem> itemList) {
        super(itemList);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWeatherModel = WeatherModel.getInstance();
    }

    private void renderAnimSwitch(DrawerExpandableParentHolder holder) {
        // Sets the switch from the stored LauncherPreference value each time the row is bound.
        boolean animOpen = LauncherPreference.getInstance().getWeatherAnimOpen();
        Log.d("xxxx---->", "renderAnimSwitch: isAnimOpen--->" + animOpen);
        holder.mAnimSwitch.setChecked(animOpen);
    }

    private void renderTempUnit(final DrawerExpandableParentHolder holder) {
        boolean celsius = mWeatherModel.isCelsius(mContext);
        // The selected unit gets the highlight color 0xff03fee5 and the other unit white.
        // setTemperatureUnitStatus uses the same pair of colors.
        holder.mTempC.setTextColor(celsius ? 0xff03fee5 : 0xffffffff);
        holder.mTempF.setTextColor(celsius ? 0xffffffff : 0xff03fee5);
        // Both click listeners capture this holder, so a click recolors the same row and saves the
        // choice through setTemperatureUnitStatus.
        holder.mTempC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTemperatureUnitStatus(true, holder);
            }
        });
        holder.mTempF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTemperatureUnitStatus(false, holder);
            }
        });
    }

    final void setTemperatureUnitStatus(boolean celsius, final DrawerExpandableParentHolder holder) {
        // Recolors both labels at once, before the new unit is stored in WeatherModel.
        holder.mTempC.setTextColor(celsius ? 0xff03fee5 : 0xffffffff);
        holder.mTempF.setTextColor(celsius ? 0xffffffff : 0xff03fee5);
        mWeatherModel.setTempUnit(celsius);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindChildViewHolder(DrawerExpandableChildHolder childViewHolder, final int position, Object childObject) {
        City city = (City) childObject;
        childViewHolder.bind(city);
        // Only the stored checked city, matched as position minus one, shows the check mark.
        if (position - 0x1 == mCurrentCheckedPosition) {
            childViewHolder.mCityChecked.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.mCityChecked.setVisibility(View.INVISIBLE);
        }

        childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the adapter position captured when the row was bound. Position 0
                // never reports, and adapter position 3 reports index 2 with needDeleteItem false.
                if (mOnChildItemClickListener != null && position > 0) {
                    mOnChildItemClickListener.onChildItemClick(position - 0x1, false);
                }
            }
        });

        childViewHolder.mDeleteCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button reports the same index with needDeleteItem true, and the
                // listener is left to do the removal.
                if (mOnChildItemClickListener != null && position > 0) {
                    mOnChildItemClickListener.onChildItemClick(position - 0x1, true);
                }
            }
        });
    }

    @Override
    public void onBindParentViewHolder(final DrawerExpandableParentHolder parentViewHolder, final int position, final ParentListItem parentListItem) {
        Log.d("xxxx---->", "onBindParentViewHolder: position" + position);
        Log.d("xxxx---->", "onBindParentViewHolder: getItemCount---->" + getItemCount());
        DrawerExpandableBean drawerExpandableBean = (DrawerExpandableBean) parentListItem;
        if (drawerExpandableBean != null) {
            // With getItemCount() at 6, a childless parent at position 4 becomes the temperature
            // unit row and one at position 5 the animation switch row. A childless parent anywhere
            // else gets neither flag.
            if (drawerExpandableBean.getChildItemList().isEmpty()) {
                if (position == getItemCount() - 2) {
                    parentViewHolder.setSingle(true);
                    renderTempUnit(parentViewHolder);
                } else if (position == getItemCount() - 1) {
                    parentViewHolder.setIsSwitchItem(true);
                    renderAnimSwitch(parentViewHolder);
                }
            } else {
                // Holders are reused across positions, so a parent that has children has its
                // single flag cleared here.
                parentViewHolder.setSingle(false);
            }

            parentViewHolder.bind(drawerExpandableBean);
        }
        // The expand/collapse listener is replaced on every parent bind. Both directions pass the
        // parent position to onParentItemClick, so that listener cannot tell an expand from a
        // collapse.
        this.setExpandCollapseListener(new ExpandCollapseListener() {
            @Override
            public void onListItemCollapsed(int position) {
                Log.d("xxxx---->", "onListItemCollapsed: ");
                if (mOnParentItemClickListener != null) {
                    mOnParentItemClickListener.onParentItemClick(position);
                }
            }

            @Override
            public void onListItemExpanded(int position) {
                Log.d("xxxx---->", "onListItemExpanded: position" + position);
                if (mOnParentItemClickListener != null) {
                    mOnParentItemClickListener.onParentItemClick(position);
                }
            }
        });
    }

    @Override
    public DrawerExpandableChildHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        final View view = mInflater.inflate(R.layout.item_weather_drawer_child, childViewGroup, false);
        return new DrawerExpandableChildHolder(view);
    }

    @Override
    public DrawerExpandableParentHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        final View view = mInflater.inflate(R.layout.item_weather_drawer_parent, parentViewGroup, false);
        return new DrawerExpandableParentHolder(view);
    }

    public void setCurrentPositionChecked(int position) {
        // Only stores the index; the check mark moves only when child rows are bound again.
        mCurrentCheckedPosition = position;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        mOnChildItemClickListener = onChildItemClickListener;
    }

    public void setOnParentItemClickListener(OnParentItemClickListener onParentItemClickListener) {
        mOnParentItemClickListener = onParentItemClickListener;
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(int position, boolean needDeleteItem);
    }

    public interface OnParentItemClickListener {
        void onParentItemClick(int position);
    }
}
