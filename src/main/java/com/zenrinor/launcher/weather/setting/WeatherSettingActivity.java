/*
 * Settings screen for the saved weather cities and the temperature unit. A drag-sort list backed
 * by SettingCityAdapter shows the model's cities. Dragging moves a city, and removing deletes one
 * unless it is the last; after each change, the adapter's list is written back through
 * WeatherModel.setCities. The Celsius and Fahrenheit labels work as a toggle: clicking one
 * brightens it, dims the other and stores the choice in the model. On creation, the stored unit
 * sets the starting colours.
 */
package com.zenrinor.launcher.weather.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.launcher.weather.view.DragSortListView;

import java.util.ArrayList;

public class WeatherSettingActivity extends AppCompatActivity implements View.OnClickListener {

    DragSortListView dslv;
    SettingCityAdapter mSettingCityAdapter;
    WeatherModel mWeatherModel;
    private TextView mCentidrade, mFahrenheit;

    /**
     * Moves a city by removing it at from and inserting it at to in the shortened list; for
     * example, moving index 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A].
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping a row back onto its own position changes and logs nothing.
            if (from != to) {
                DragSortListView dslv = WeatherSettingActivity.this.dslv;
                City item = mSettingCityAdapter.getItem(from);
                mSettingCityAdapter.remove(from);
                mSettingCityAdapter.insert(item, to);
                mWeatherModel.setCities(mSettingCityAdapter.getCities());
                Analytics.logEvent("weather", "weather_settings_action", "reorder");
                Log.d("DSLV", "Selected item is " + dslv.getCheckedItemPosition());
            }
        }
    };

    private DragSortListView.RemoveListener remove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // The last remaining city cannot be removed
            if (mSettingCityAdapter.getCount() <= 1) {
                Toast.makeText(WeatherSettingActivity.this, R.string.weather_delete_lastcity, Toast.LENGTH_SHORT).show();
                // Redraws the list with the last city still in it.
                mSettingCityAdapter.notifyDataSetChanged();
                Analytics.logEvent("weather", "weather_settings_action", "remove_last");
            } else {
                mSettingCityAdapter.remove(which);
                mWeatherModel.setCities(mSettingCityAdapter.getCities());
                Analytics.logEvent("weather", "weather_settings_action", "remove");
            }
        }
    };

    /**
     * true means Celsius: the active label is drawn in white with alpha 0xCC and the other with
     * alpha 0x33; nothing is saved.
     */
    private void readTempUnit(boolean flag) {
        mCentidrade.setTextColor(flag ? 0xCCFFFFFF : 0x33FFFFFF);
        mFahrenheit.setTextColor(flag ? 0x33FFFFFF : 0xCCFFFFFF);
    }

    /**
     * Same colouring as readTempUnit, plus saving the unit in the model.
     */
    private void setTemperatureUnitStatus(boolean flag) {
        mCentidrade.setTextColor(flag ? 0xCCFFFFFF : 0x33FFFFFF);
        mFahrenheit.setTextColor(flag ? 0x33FFFFFF : 0xCCFFFFFF);
        mWeatherModel.setTempUnit(flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_centigrade:
                Analytics.logEvent("weather", "weather_settings_action", "unit_c");
                setTemperatureUnitStatus(true);
                break;
            case R.id.weather_fahrenheit:
                Analytics.logEvent("weather", "weather_settings_action", "unit_f");
                setTemperatureUnitStatus(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_setting_layout);
        // The model is fetched before the adapter is made, because the adapter's constructor reads
        // its city list.
        mWeatherModel = WeatherModel.getInstance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dslv = (DragSortListView) findViewById(R.id.dslv);
        mSettingCityAdapter = new SettingCityAdapter(this);
        dslv.setAdapter(mSettingCityAdapter);
        dslv.setDropListener(onDrop);
        dslv.setRemoveListener(remove);

        mCentidrade = (TextView) findViewById(R.id.weather_centigrade);
        mFahrenheit = (TextView) findViewById(R.id.weather_fahrenheit);
        mCentidrade.setOnClickListener(this);
        mFahrenheit.setOnClickListener(this);
        // Uses the stored unit to colour the labels without saving it again.
        readTempUnit(mWeatherModel.isCelsius(this));
    }

    /**
     * Holds a row's views so that recycled rows skip findViewById; getView only writes cityName.
     */
    public class CityViewHolder {
        TextView cityName;
        ImageView draghandle;
        ImageView delete;
        final WeatherSettingActivity activity;
        public CityViewHolder(WeatherSettingActivity activity) {
            this.activity = activity;
        }
    }

    class SettingCityAdapter extends BaseAdapter {
        final WeatherSettingActivity activity;
        private ArrayList<City> mCities;

        SettingCityAdapter(WeatherSettingActivity activity) {
            this.activity = activity;
            // insert and remove edit this stored list, while getCount, getItem and getView re-read
            // the model's getCities() on each call.
            mCities = activity.mWeatherModel.getCities();
        }

        public ArrayList<City> getCities() {
            return mCities;
        }

        @Override
        public int getCount() {
            return activity.mWeatherModel.getCities().size();
        }

        @Override
        public City getItem(int position) {
            return activity.mWeatherModel.getCities().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.weather_setting_item_city, null);
                holder = new CityViewHolder(activity);
                holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
                holder.delete = (ImageView) convertView.findViewById(R.id.click_remove);
                holder.draghandle = (ImageView) convertView.findViewById(R.id.drag_handle);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.cityName.setText(activity.mWeatherModel.getCities().get(position).getName());
            return convertView;
        }

        /**
         * Inserts at index to, shifting later cities down, then redraws the list.
         */
        public void insert(City model, int to) {
            mCities.add(to, model);
            notifyDataSetChanged();
        }

        public void remove(int position) {
            // Refuses to remove the only remaining city, the same rule the remove listener
            // enforces with its toast.
            if (getCount() > 1) {
                mCities.remove(position);
                notifyDataSetChanged();
            }
        }
    }
}
