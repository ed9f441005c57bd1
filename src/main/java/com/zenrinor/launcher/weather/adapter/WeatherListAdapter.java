/*
 * Fills a RecyclerView with two rows for one city's weather: row 0 is the current-conditions card
 * and row 1 is the daily forecast strip with a temperature trend graph. getItemViewType returns
 * the position itself, so onCreateViewHolder and onBindViewHolder switch on the same 0 or 1 to
 * pick the holder type and its render method. Two flags on the adapter hold the expand state of
 * the current card and of the daily detail panel, so that state outlives holder recycling. The
 * host should call setOnRefreshClickedListener before the refresh icon can be tapped, and
 * setRecyclerView if a day tap should scroll the list. A dismissed alert stays hidden for the rest
 * of that calendar day, per city, through shared preferences.
 */
package com.zenrinor.launcher.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.TimeAgoFormatter;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.WeatherUtils;
import com.zenrinor.launcher.weather.api.model.DayForecast;
import com.zenrinor.launcher.weather.widget.TrendGraphView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds by number; getItemCount only ever yields positions 0 and 1, which equal the first
     * two values.
     */
    private final int ITEM_TYPE_CURRENT_CONDITION = 0;
    private final int ITEM_TYPE_DAILY_FORECAST = 1;
    private final int ITEM_TYPE_HOURLY_FORECAST = 2;
    /**
     * Weather for the shown city, set only in the constructor; getItemCount reports no rows while
     * it or its currentWeather is null.
     */
    WeatherModel.CityWeather mCurrentCityWeather;
    /**
     * Whether the current card shows its extra row; toggled by the arrow and by
     * setIsShowingMoreCurrentCondition, and read on every bind of row 0.
     */
    boolean mIsShowingMoreCurrentCondition;
    /**
     * Whether the daily detail panel is open; it is only ever set to true, by tapping a day.
     */
    boolean mIsShowingDailyMoreInformation;
    RecyclerView mRecyclerView;
    OnRefreshClicked mOnRefreshClickedListener;
    private Context mContext;

    /**
     * The context supplies strings, resources, display density and the Glide request; the weather
     * object is held as passed.
     */
    public WeatherListAdapter(Context context, WeatherModel.CityWeather currentCityWeather) {
        mCurrentCityWeather = currentCityWeather;
        mContext = context;
    }

    /**
     * Buckets a truncated UV index into three labels: below 4 is low, 4 and 5 are middle, 6 and
     * above is strong. For example, 5 gives middle and 7 gives strong; negative values fall into
     * low.
     */
    private String getUvDes(int uv) {
        if (uv < 4) {
            return mContext.getResources().getString(R.string.uv_low);
        } else if (uv < 6) {
            return mContext.getResources().getString(R.string.uv_middle);
        } else {
            return mContext.getResources().getString(R.string.uv_strong);
        }
    }

    /**
     * Binds row 0 from currentWeather. The first forecast entry supplies the temperature range,
     * date and weekday; if the forecast is null or empty, those views keep whatever text the
     * holder already had. The click listeners are set again on each bind and capture this holder.
     */
    private void renderCurrentConditionItem(RecyclerView.ViewHolder viewHolder) {
        final CurrentConditionViewHolder holder = (CurrentConditionViewHolder) viewHolder;
        holder.mCurrentTemp.setText(WeatherUtils.getTemperatureSafe(mCurrentCityWeather.currentWeather)+"\u00B0");
        int weatherIconResId = WeatherUtils.getWeatherIconResId(mCurrentCityWeather.currentWeather.weather.currentCondition.getIcon());
        holder.mWeatherIcon.setImageResource(weatherIconResId);
        if (mCurrentCityWeather.weatherForecast != null) {
            List<DayForecast> forecast = mCurrentCityWeather.weatherForecast.getForecast();
            if (forecast.size() > 0) {
                DayForecast dayForecast = forecast.get(0);
                // The casts truncate, so a min of 12.7 and a max of 20.3 show as "12°~20°".
                holder.mTempRang.setText((int) dayForecast.forecastTemp.min + "°~" + (int) dayForecast.forecastTemp.max + "°");
                holder.mDate.setText(dayForecast.dailyDate.date_long);
                holder.mWeekDay.setText(dayForecast.dailyDate.weekday);
            }
        }
        // Applies the stored expand state before the toggle listener is attached, so a rebound
        // holder matches the flag.
        updateOtherConditionPart(mIsShowingMoreCurrentCondition, holder);
        holder.mConditionShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter-wide flag first, so a later rebind keeps the state the user
                // chose, then redraws this holder.
                mIsShowingMoreCurrentCondition = !mIsShowingMoreCurrentCondition;
                updateOtherConditionPart(mIsShowingMoreCurrentCondition, holder);
            }
        });
        // The last-update time comes from the shared WeatherModel, not from this city's object,
        // and is turned into relative text after the fixed label.
        String timeAgo = TimeAgoFormatter.format(WeatherModel.getInstance().getLastUpdate(mContext),mContext);
        holder.mLastUpdated.setText(mContext.getResources().getString(R.string.weather_last_updated)+timeAgo);
        holder.mWeatherDes.setText(mCurrentCityWeather.currentWeather.weather.currentCondition.getDescr());
        holder.mFeelsLike.setText((int)mCurrentCityWeather.currentWeather.weather.currentCondition.getFeelsLike() + "°");
        holder.mWind.setText((int)mCurrentCityWeather.currentWeather.weather.wind.getSpeed() + "m/h");
        holder.mHumidity.setText((int)mCurrentCityWeather.currentWeather.weather.currentCondition.getHumidity() + "%");
        // Truncated to an int before bucketing, so 3.9 counts as 3 and reads as low.
        int uv = (int)mCurrentCityWeather.currentWeather.weather.currentCondition.getUV();
        holder.mUv.setText(getUvDes(uv));
        // The unit suffix follows the condition's own unit flag. Negative readings clamp to zero:
        // -1.5 truncates to -1 and max gives 0.
        if (mCurrentCityWeather.currentWeather.weather.currentCondition.getVisibilityUnitIsMile()) {
            String unitMile = mContext.getResources().getString(R.string.visibility_unit_mile);
            holder.mVisibility.setText(Math.max(0,(int)mCurrentCityWeather.currentWeather.weather.currentCondition.getVisibility()) + unitMile);
        } else {
            String unitKm = mContext.getResources().getString(R.string.visibility_unit_km);
            holder.mVisibility.setText(Math.max(0,(int)mCurrentCityWeather.currentWeather.weather.currentCondition.getVisibility()) + unitKm);
        }
        // Dew point is shown as a bare truncated number, with no unit or degree sign.
        holder.mDewPoint.setText(""+(int)mCurrentCityWeather.currentWeather.weather.currentCondition.getDewPoint());
        holder.mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must already be set by this point, because it is called without a
                // null check.
                mOnRefreshClickedListener.onRefreshClicked();
            }
        });

        // An alert banner shows only when the alert text is non-empty and the city's dismissal is
        // not dated today.
        if (!TextUtils.isEmpty(mCurrentCityWeather.currentWeather.alerts)) {
            // Keep the warning hidden if it was already dismissed today
            SharedPreferences sp = WeatherModel.getInstance().getSharePreference(mContext);
            // The key is the city name plus "_alerts". The default of 0 formats to a date long
            // past, so a city never dismissed shows its banner.
            long time =sp.getLong(mCurrentCityWeather.city.getName() + "_alerts" ,0);
            // Both times are compared as default-locale date strings, so any dismissal time on the
            // same calendar day matches, while one from yesterday does not.
            String s = SimpleDateFormat.getDateInstance().format(new Date(System.currentTimeMillis()));
            Log.d("hhhh", "renderCurrentConditionItem: "+ s);
            if (s.equals(SimpleDateFormat.getDateInstance().format(new Date(time)))) {
                holder.mLlWeatherWarn.setVisibility(View.GONE);
            } else {
                holder.mLlWeatherWarn.setVisibility(View.VISIBLE);
                holder.mAlerts.setText(mCurrentCityWeather.currentWeather.alerts);
            }
        } else {
            holder.mLlWeatherWarn.setVisibility(View.GONE);
        }

        // Hides the banner now and stores the dismissal time under the same key that the check
        // above reads, so later binds that day keep it hidden.
        holder.mWarnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mLlWeatherWarn.setVisibility(View.GONE);
                WeatherModel.getInstance().getEditor().putLong(mCurrentCityWeather.city.getName()+ "_alerts" ,System.currentTimeMillis()).commit();
            }
        });
        // The background image URL comes from the current icon code and is loaded into the card's
        // base image by Glide.
        String currentWeather = mCurrentCityWeather.currentWeather.weather.currentCondition.getIcon();
        Log.d(getClass().getSimpleName(), currentWeather + "==" + WeatherUtils.getWeatherBgUrl(currentWeather));
            Glide.with(mContext)
                    .load(WeatherUtils.getWeatherBgUrl(currentWeather))
                    .into(holder.mBaseBg);
    }

    /**
     * Expanded shows the second detail row with an up arrow and sets the background height to 311
     * dp; collapsed hides the row with a down arrow and uses 246 dp. For example, a density of 2.0
     * gives 622 px or 492 px.
     */
    final void updateOtherConditionPart(boolean isShow, CurrentConditionViewHolder holder) {
        if (isShow) {
            holder.mLlOtherTwo.setVisibility(View.VISIBLE);
            holder.mConditionShowMore.setImageResource(R.drawable.weather_ic_up);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ( mContext.getResources().getDisplayMetrics().density * 311));
            holder.mBaseBg.setLayoutParams(layoutParams);
        } else {
            holder.mLlOtherTwo.setVisibility(View.GONE);
            holder.mConditionShowMore.setImageResource(R.drawable.weather_ic_down);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mContext.getResources().getDisplayMetrics().density * 246));
            holder.mBaseBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the detail panel and fills it with the description, wind and humidity of the day
     * passed in; the values are truncated as on row 0.
     */
    final void updateDailyMoreInformationPart(DayForecast day, DailyForecastViewHolder holder) {
        holder.mLlDailyForecastPartThree.setVisibility(View.VISIBLE);
        holder.mDailyWeatherDes.setText(day.weather.currentCondition.getDescr());
        holder.mWind.setText((int)day.weather.wind.getSpeed() + "m/h");
        holder.mHumidity.setText((int)day.weather.currentCondition.getHumidity() + "%");
    }

    /**
     * Binds row 1. Forecast entries 1 to 7 go to slots 0 to 6, because entry 0 is today and is
     * already shown on row 0. With five entries, i runs from 1 to 4: slots 0 to 3 are filled,
     * slots 4 to 6 are left as they were, and the graph gets four points.
     */
    private void renderDailyForecastItem(RecyclerView.ViewHolder viewHolder) {
        final DailyForecastViewHolder holder = (DailyForecastViewHolder) viewHolder;
        List<TrendGraphView.Element> elementList = new ArrayList<>();

        if (mCurrentCityWeather.weatherForecast != null) {
            List<DayForecast> forecast = mCurrentCityWeather.weatherForecast.getForecast();
            for (int i = 1; i < 8 && i < forecast.size(); i++) {
                // These are final copies so the click listener below sees this iteration's index
                // and day.
                final int position = i;
                final DayForecast day = forecast.get(i);
                // Each slot's weekday, date and icon views are looked up inside that slot's
                // container on every bind.
                TextView weekday = (TextView) holder.mDailyDate[i - 1].findViewById(R.id.daily_forecast_weekday);
                TextView date = (TextView) holder.mDailyDate[i - 1].findViewById(R.id.daily_forecast_date);
                ImageView weatherDesIcon = (ImageView) holder.mDailyDate[i - 1].findViewById(R.id.daily_weather_des);
                weatherDesIcon.setImageResource(WeatherUtils.getWeatherIconResId(day.weather.currentCondition.getIcon()));
                weekday.setText(day.dailyDate.weekday);
                date.setText(day.dailyDate.date_short);
                // A tap opens the panel for this day, highlights only this slot among all seven,
                // and then asks the list to scroll.
                holder.mForecastDailyDate[i - 1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsShowingDailyMoreInformation = true;
                        // Converts the forecast index back to a slot index; for example, entry 3
                        // highlights slot 2.
                        int i = position -1;
                        Log.d("hhhhhhhhh", "onClick: --->"+ i);
                        for(int j = 0 ; j< 7; j++) {
                            holder.mForecastDailyDate[j].setBackgroundResource(j == i? R.drawable
                                    .weather_fragment_daily_item_bg_pressed: R.drawable.weather_fragment_daily_item_bg_normal);
                        }
                        updateDailyMoreInformationPart(day, holder);
                        if (mRecyclerView != null) {
                            // The scroll is sent only when setRecyclerView has supplied the list.
                            mRecyclerView.smoothScrollToPosition(2);
                        }
                    }
                });
                // One graph point per shown day, holding max then min, in forecast order.
                elementList.add(new TrendGraphView.Element(day.forecastTemp.max, day.forecastTemp.min));
            }
            // The list is handed over and the graph is notified after the loop, so it redraws once
            // with all points.
            holder.mTrendGraphView.setElements(elementList);
            holder.mTrendGraphView.notifyDataSetChange();
        }

        // Panel visibility follows the flag on every bind. The panel's text is filled only when a
        // day is tapped.
        if (mIsShowingDailyMoreInformation) {
            holder.mLlDailyForecastPartThree.setVisibility(View.VISIBLE);
        } else {
            holder.mLlDailyForecastPartThree.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Two rows once current weather exists, even if the forecast is null; in that case row 1
        // binds without filling any slot.
        return mCurrentCityWeather != null && mCurrentCityWeather.currentWeather != null ? 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so row 0 and row 1 each get their own holder class.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (position) {
            case 0:
                renderCurrentConditionItem(holder);
                break;
            case 1:
                renderDailyForecastItem(holder);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, as RecyclerView
        // attaches the view itself.
        RecyclerView.ViewHolder returnViewHolder = null;
        switch (viewType) {
            case 0:
                returnViewHolder = new CurrentConditionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.weather_fragment_current_condition_item, parent, false));
                break;
            case 1:
                returnViewHolder = new DailyForecastViewHolder(LayoutInflater.from(mContext).inflate(R.layout.weather_fragment_daily_forecast_item, parent, false));
                break;
        }
        return returnViewHolder;
    }

    /**
     * Takes effect on the next bind of row 0; it does not trigger that bind itself.
     */
    public void setIsShowingMoreCurrentCondition(boolean mIsShowingMoreCurrentCondition) {
        this.mIsShowingMoreCurrentCondition = mIsShowingMoreCurrentCondition;
    }

    public void setOnRefreshClickedListener(OnRefreshClicked onRefreshClickedListener) {
        mOnRefreshClickedListener = onRefreshClickedListener;
    }

    /**
     * Needed only for the scroll after a day tap.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Called from the refresh icon on row 0 with no arguments; the host decides what to reload.
     */
    public interface OnRefreshClicked {
        void onRefreshClicked();
    }

    /**
     * Looks up each view of the current card once, when it is inflated, so binds only set values.
     */
    class CurrentConditionViewHolder extends RecyclerView.ViewHolder {
        public TextView mLastUpdated;
        public ImageView mRefresh;
        public ImageView mWeatherIcon;
        public TextView mCurrentTemp;
        public TextView mTempRang;
        public TextView mWeatherDes;

        public TextView mWeekDay;
        public TextView mDate;

        public TextView mFeelsLike;
        public TextView mHumidity;
        public TextView mWind;

        public LinearLayout mLlOtherTwo;
        public TextView mUv;
        public TextView mDewPoint;
        public TextView mVisibility;
        public ImageView mConditionShowMore;

        /**
         * The banner container, its text and its close control; the container is what gets shown
         * or hidden.
         */
        public View mLlWeatherWarn;
        public TextView mAlerts;
        public View mWarnClose;
        public ImageView mBaseBg;

        public CurrentConditionViewHolder(View convertView) {
            super(convertView);
            mBaseBg = (ImageView) convertView.findViewById(R.id.base_bg);
            mCurrentTemp = (TextView) convertView.findViewById(R.id.curr_temp);
            mLastUpdated = (TextView) convertView.findViewById(R.id.last_updated);
            mTempRang = (TextView) convertView.findViewById(R.id.rang_temp);
            mWeatherDes = (TextView) convertView.findViewById(R.id.weather_des);
            mWeatherIcon = (ImageView) convertView.findViewById(R.id.weather_icon);
            mRefresh = (ImageView) convertView.findViewById(R.id.weather_refresh);
            mWeekDay = (TextView) convertView.findViewById(R.id.weekday);
            mDate = (TextView) convertView.findViewById(R.id.date);
            mFeelsLike = (TextView) convertView.findViewById(R.id.feels_like_value);
            mHumidity = (TextView) convertView.findViewById(R.id.humidity_value);
            mWind = (TextView) convertView.findViewById(R.id.wind_value);
            mLlOtherTwo = (LinearLayout) convertView.findViewById(R.id.ll_condition_other_two);
            mUv = (TextView) convertView.findViewById(R.id.uv_value);
            mDewPoint = (TextView) convertView.findViewById(R.id.dewpoint_value);
            mVisibility = (TextView) convertView.findViewById(R.id.visibility_value);
            mConditionShowMore = (ImageView) convertView.findViewById(R.id.condition_show_more);
            mLlWeatherWarn = convertView .findViewById(R.id.ll_weather_warn);
            mAlerts = (TextView) convertView.findViewById(R.id.alert);
            mWarnClose = convertView.findViewById(R.id.weather_warn_close);
        }
    }

    /**
     * Parallel arrays of seven: mDailyDate holds each slot's labels and icon, and
     * mForecastDailyDate holds the tappable background whose drawable marks the selection. Both
     * use the same slot index.
     */
    class DailyForecastViewHolder extends RecyclerView.ViewHolder {
        public View[] mDailyDate = new View[7];
        public View[] mForecastDailyDate = new View[7];
        public TrendGraphView mTrendGraphView;
        public View mLlDailyForecastPartThree;
        public TextView mHumidity;
        public TextView mWind;

        public DailyForecastViewHolder(View convertView) {
            super(convertView);
            // Array order matches slot order, so index 0 is the first day after today.
            mDailyDate[0] = convertView.findViewById(R.id.daily_one);
            mDailyDate[1] = convertView.findViewById(R.id.daily_two);
            mDailyDate[2] = convertView.findViewById(R.id.daily_three);
            mDailyDate[3] = convertView.findViewById(R.id.daily_four);
            mDailyDate[4] = convertView.findViewById(R.id.daily_five);
            mDailyDate[5] = convertView.findViewById(R.id.daily_six);
            mDailyDate[6] = convertView.findViewById(R.id.daily_seven);
            mForecastDailyDate[0] = convertView.findViewById(R.id.forecast_daily_one);
            mForecastDailyDate[1] = convertView.findViewById(R.id.forecast_daily_two);
            mForecastDailyDate[2] = convertView.findViewById(R.id.forecast_daily_three);
            mForecastDailyDate[3] = convertView.findViewById(R.id.forecast_daily_four);
            mForecastDailyDate[4] = convertView.findViewById(R.id.forecast_daily_five);
            mForecastDailyDate[5] = convertView.findViewById(R.id.forecast_daily_six);
            mForecastDailyDate[6] = convertView.findViewById(R.id.forecast_daily_seven);
            mTrendGraphView = (TrendGraphView) convertView.findViewById(R.id.tg);
            mLlDailyForecastPartThree = convertView.findViewById(R.id.daily_forecast_part_three_ll);
            // Assigned here even though the field is declared below the constructor, which Java
            // allows.
            mDailyWeatherDes = (TextView) convertView.findViewById(R.id.forecast_daily_weather_des);
            mHumidity = (TextView) convertView.findViewById(R.id.humidity_value);
            mWind = (TextView) convertView.findViewById(R.id.wind_value);
        }

        public TextView mDailyWeatherDes;
    }

    /**
     * Wraps a row view without looking up any child views.
     */
    class HourlyConditionViewHolder extends RecyclerView.ViewHolder {

        public HourlyConditionViewHolder(View convertView) {
            super(convertView);
        }
    }


}
