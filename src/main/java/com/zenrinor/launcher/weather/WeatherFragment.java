/*
 * Shows one city's weather page on top of the shared WeatherModel singleton. newInstance stores
 * the city index, and onCreate uses it to read the model and register this fragment as a listener.
 * onCreateView then builds the list, the swipe refresh, the two error panels and the loading
 * overlay. Model notices arrive in onChange, which reads this city's status and switches the
 * spinner, the error panels and the toasts. Swipe, the retry button and the list adapter all start
 * a refresh the same way: they set isManual and call updateWeather. onDestroy unregisters the
 * listener and recycles the action bar TypedArray.
 */
package com.zenrinor.launcher.weather;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.weather.adapter.WeatherListAdapter;
import com.zenrinor.launcher.weather.api.model.CurrentWeather;
import com.zenrinor.launcher.weather.api.model.DayForecast;
import com.zenrinor.launcher.weather.setting.SearchCityActivity;

import java.util.List;
import java.util.TimeZone;

public class WeatherFragment extends BaseFragment implements View.OnClickListener,
        WeatherModel.OnWeatherModelChangeListener, WeatherListAdapter.OnRefreshClicked {

    /**
     * Key under which newInstance stores the city index and onCreate reads it back into mCityId.
     */
    private static final String ARG_PARAM1 = "index";
    /**
     * The spinner's current animator; startRotateAnim cancels any earlier one before replacing it,
     * so one animator at a time drives the icon.
     */
    private ValueAnimator mAnimator;
    /**
     * Holds the theme's actionBarSize, which onChange uses to place toasts just below the action
     * bar; obtained in onCreate, then recycled and nulled in onDestroy.
     */
    TypedArray actionbarSizeTypedArray = null;
    private OnFragmentInteractionListener mListener;
    private ImageView mBackgroundView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WeatherResultAdapter mAdapter;
    private View mLocation_error;
    private View mGps_error;
    private TextView open_gps;
    private TextView location_none;
    private RecyclerView mWeatherList;
    private WeatherListAdapter mWeatherListAdapter;
    private TextView mLocationErrorTips;
    /**
     * The city weather last fetched by WeatherResultAdapter.getView for rendering.
     */
    WeatherModel.CityWeather mWeather;
    WeatherModel mWeatherModel;
    /**
     * Index of this page's city in WeatherModel, passed to every getWeather and updateWeather call
     * here.
     */
    int mCityId;
    ImageView mLoading_weather;
    /**
     * Overlay that holds the rotating loading icon; startRotateAnim shows it and endRotateAnim
     * hides it.
     */
    private View mRoot_transparent;
    /**
     * Set when the user starts a refresh, so that the next success, data error or network error
     * shows a toast. It is cleared once that toast is shown, or on a location error.
     */
    boolean isManual = false;

    /**
     * Returns whether the GPS location provider is enabled.
     */
    private boolean isGPSOpen() {
        LocationManager locationManager;
        String contextString = Context.LOCATION_SERVICE;
        // With no context, as when the fragment is detached, the result is false, so onClick would
        // then open the location settings screen rather than city search.
        if (getContext() != null) {
            locationManager = (LocationManager) getContext().getSystemService(contextString);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Factory that puts the city index in the arguments bundle; onCreate sets the model, listener
     * and city id only when arguments exist, so pages are built through here.
     */
    public static WeatherFragment newInstance(int index) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * end() jumps the animator to its final value, and the overlay is then hidden even if no
     * animator was ever created. Needs onCreateView to have run, since mRoot_transparent is set
     * there.
     */
    public void endRotateAnim() {
        if (mAnimator != null) {
            mAnimator.end();
        }
        mRoot_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Forwards the uri to the host; after onDetach clears mListener it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onChange(int viewId) {
        // Every listener on the shared model is notified, so viewId is ignored and this page
        // re-reads only its own city. A status that is none of WeatherModel's STATUS_ values
        // changes only the list.
        WeatherModel.CityWeather cityWeather = mWeatherModel.getWeather(mCityId);
        if (cityWeather != null) {
            Log.e("WeatherFragment", mCityId + "");
            // Success shows a toast only for a user-started refresh, then refreshes the list,
            // stops both spinners, and hides and disables both error panels.
            if (cityWeather.status == WeatherModel.STATUS_SUCCESS) {
                if (isManual) {
                    Toast toast = Toast.makeText(getContext(), R.string.weather_refresh_success, Toast.LENGTH_SHORT);
                    // The y offset is the action bar height in pixels plus 6; for example, a 56 px
                    // bar puts the toast 62 px from the top.
                    toast.setGravity(Gravity.TOP, 0, (int) actionbarSizeTypedArray.getDimension(0, 0) + 6);
                    toast.show();
                    isManual = false;
                }
                Log.e("WeatherFragment", "WEATHER_STATUS_SUCCESS");
                // The update time is the time of the current city's last successful load, not of
                // this notice, which also comes on resume and for other cities.
                if (WeatherUtils.ID_CURRENT_CITY.equals(cityWeather.city.getId())) {
                    mWeatherModel.setUpdateTime(cityWeather.lastSuccess);
                }
                mWeatherListAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                endRotateAnim();
                mLocation_error.setVisibility(View.INVISIBLE);
                mLocation_error.setEnabled(false);
                mGps_error.setVisibility(View.INVISIBLE);
                mGps_error.setEnabled(false);
            } else if (cityWeather.status == WeatherModel.STATUS_LOCATION_ERROR) {
                try {
                    if (isGPSOpen()) {
                        open_gps.setText(getContext().getResources().getString(R.string.weather_add_city));
                        location_none.setText(getContext().getResources().getString(R.string.weather_locate_failed));
                    } else {
                        open_gps.setText(getContext().getResources().getString(R.string.weather_open_gps));
                        location_none.setText(getContext().getResources().getString(R.string.weather_location_none));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("WeatherFragment", "WEATHER_STATUS_LOCATION_ERROR");
                endRotateAnim();
                mGps_error.setVisibility(View.VISIBLE);
                mGps_error.setEnabled(true);
                mLocation_error.setVisibility(View.INVISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                mLocation_error.setEnabled(false);
                // A location error ends a manual refresh without a toast.
                isManual = false;
            } else if (cityWeather.status == WeatherModel.STATUS_DATA_ERROR) {
                if (cityWeather.isTimeout()) {
                    Log.e("WeatherFragment", "WEATHER_STATUS_DATA_ERROR");
                    endRotateAnim();
                    mLocationErrorTips.setText(R.string.weather_information_not_available);
                    mLocation_error.setVisibility(View.VISIBLE);
                    mLocation_error.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mGps_error.setVisibility(View.INVISIBLE);
                    mGps_error.setEnabled(false);
                }
                try {
                    if (isManual) {
                        Toast toast = Toast.makeText(getContext(), R.string.weather_refresh_failed, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, (int) actionbarSizeTypedArray.getDimension(0, 0) + 6);
                        toast.show();
                        isManual = false;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cityWeather.status == WeatherModel.STATUS_NETWORK_ERROR) {
                if (cityWeather.isTimeout()) {
                    Log.e("WeatherFragment", "WEATHER_STATUS_NETWORK_ERROR");
                    endRotateAnim();
                    mLocationErrorTips.setText(R.string.weather_error_network);
                    mLocation_error.setVisibility(View.VISIBLE);
                    mLocation_error.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mGps_error.setVisibility(View.INVISIBLE);
                    mGps_error.setEnabled(false);
                }
                try {
                    if (isManual) {
                        Toast toast = Toast.makeText(getContext(), R.string.weather_refresh_failed, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, (int) actionbarSizeTypedArray.getDimension(0, 0) + 6);
                        toast.show();
                        isManual = false;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cityWeather.status == WeatherModel.STATUS_LOADING) {
                Log.e("WeatherFragment", "WEATHER_STATUS_LOADING");
                startRotateAnim();
                mLocation_error.setVisibility(View.INVISIBLE);
                mLocation_error.setEnabled(false);
                mGps_error.setVisibility(View.INVISIBLE);
                mGps_error.setEnabled(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // In the success branch this is the second notify of the same change, so the list
            // rebinds twice.
            mWeatherListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The two buttons on the error panels are the only views given this listener in
        // onCreateView.
        switch (v.getId()) {
            // One button serves two purposes, matching the label set by onChange's location-error
            // branch: with GPS on it opens city search, otherwise the system location settings.
            case R.id.open_gps:
                if (isGPSOpen()) {
                    Intent intent = new Intent(getContext(), SearchCityActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
                break;
            // Retry from the data or network panel shows the swipe indicator at once and hides the
            // panel until the next result arrives.
            case R.id.refresh:
                mSwipeRefreshLayout.setRefreshing(true);
                mWeatherModel.updateWeather(mCityId);
                isManual = true;
                mLocation_error.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the model, city id, listener and TypedArray are never set, and
        // onCreateView depends on the model.
        if (getArguments() != null) {
            mWeatherModel = WeatherModel.getInstance();
            mCityId = getArguments().getInt(ARG_PARAM1);
            mWeatherModel.addOnWeatherModelChangeListener(this);
            // Obtained once per fragment instance and released in onDestroy.
            actionbarSizeTypedArray = getContext().obtainStyledAttributes(new int[]{
                    android.R.attr.actionBarSize
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.weather_fragment_details, container, false);
        mBackgroundView = (ImageView) view.findViewById(R.id.weather_background);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.weather_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.weather_swipe_color_1,
                R.color.weather_swipe_color_2,
                R.color.weather_swipe_color_3,
                R.color.weather_swipe_color_4);
        mWeatherList = (RecyclerView) view.findViewById(R.id.list_weather);
        // Both the layout manager and the list adapter get the application context, not the
        // activity.
        mWeatherList.setLayoutManager(new LinearLayoutManager(this.getActivity().getApplicationContext()));
        WeatherModel.CityWeather cityWeather = mWeatherModel.getWeather(mCityId);
        // The adapter starts from the city's weather as it is now; later changes reach it through
        // notifyDataSetChanged in onChange.
        mWeatherListAdapter = new WeatherListAdapter(getActivity().getApplicationContext(), cityWeather);
        mWeatherListAdapter.setOnRefreshClickedListener(this);
        mWeatherList.setAdapter(mWeatherListAdapter);
        mWeatherListAdapter.setRecyclerView(mWeatherList);
        // On a swipe the layout shows its own indicator; the fragment only marks the refresh as
        // manual so the result toasts.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("WeatherFragment", "onReFresh");
                isManual = true;
                mWeatherModel.updateWeather(mCityId);
            }
        });
        // gps_error is used for location failures, and location_error, with its error_tips text
        // and refresh button, for data and network failures.
        mGps_error = view.findViewById(R.id.gps_error);
        mLocation_error = view.findViewById(R.id.location_error);
        mLocationErrorTips = (TextView) mLocation_error.findViewById(R.id.error_tips);
        mRoot_transparent = view.findViewById(R.id.root_transparent);
        mLoading_weather = (ImageView) mRoot_transparent.findViewById(R.id.loading_weather);
        open_gps = (TextView) mGps_error.findViewById(R.id.open_gps);
        location_none = (TextView) view.findViewById(R.id.location_none);
        ImageButton mRefresh = (ImageButton) mLocation_error.findViewById(R.id.refresh);
        open_gps.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        WeatherModel.CityWeather weather = mWeatherModel.getWeather(mCityId);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the singleton model stops notifying this
        // destroyed page.
        mWeatherModel.removeOnWeatherModelChangeListener(this);
        if (actionbarSizeTypedArray != null) {
            actionbarSizeTypedArray.recycle();
            actionbarSizeTypedArray = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefreshClicked() {
        isManual = true;
        mWeatherModel.updateWeather(mCityId);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the panels and spinner in line with the model's current status on every resume;
        // onChange ignores the argument.
        onChange(1);
    }

    /**
     * Shows the overlay and animates from 0 to 5400 degrees (15 turns) over 10000 ms, about 1.5
     * turns a second. With the default repeat count it plays once, so the icon stops after 10
     * seconds unless endRotateAnim or another start comes first.
     */
    public void startRotateAnim() {
        mRoot_transparent.setVisibility(View.VISIBLE);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0.0f, 360.0f * 15);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mLoading_weather.setRotation(value);
                mLoading_weather.requestLayout();
            }
        });
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setTarget(mLoading_weather);
        mAnimator.setDuration(10000);
        mAnimator.start();
    }//以某个点为圆心旋转

    /**
     * Hosts must implement this; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Adapter with a single row that fills its parent. It keeps references to the row's current
     * view and six day views, and reads the fragment's model each time it binds.
     */
    static class WeatherResultAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflate;
        private TextView mCurrentTempView;
        private View mCurrentView;
        /**
         * Slots for forecast days 1 to 6; slot i-1 holds forecast entry i.
         */
        private View[] mDailyView = new View[6];
        final WeatherFragment weatherFragment;

        public WeatherResultAdapter(WeatherFragment weatherFragment, Context context) {
            this.weatherFragment = weatherFragment;
            mLayoutInflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Always one row, which holds the whole page.
            return 1;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up only on first inflation; a recycled convertView reuses the
            // stored references.
            if (convertView == null) {
                convertView = mLayoutInflate.inflate(R.layout.weather_item_all, parent, false);
                mCurrentTempView = (TextView) convertView.findViewById(R.id.weather_temp_today);
                mCurrentView = convertView.findViewById(R.id.current);
                mDailyView[0] = convertView.findViewById(R.id.day1);
                mDailyView[1] = convertView.findViewById(R.id.day2);
                mDailyView[2] = convertView.findViewById(R.id.day3);
                mDailyView[3] = convertView.findViewById(R.id.day4);
                mDailyView[4] = convertView.findViewById(R.id.day5);
                mDailyView[5] = convertView.findViewById(R.id.day6);
            }

            // Sizing the row to the parent's measured width and height makes the single row fill
            // the list.
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            lp.width = parent.getMeasuredWidth();
            lp.height = parent.getMeasuredHeight();
            convertView.setLayoutParams(lp);

            // Reads the city's weather again on every bind and stores it in the fragment's
            // mWeather.
            weatherFragment.mWeather = weatherFragment.mWeatherModel.getWeather(weatherFragment.mCityId);

            // With no current weather yet, rendering is skipped and the row keeps whatever it last
            // showed.
            if (weatherFragment.mWeather != null && weatherFragment.mWeather.currentWeather != null) {
                render(weatherFragment.mWeather);
                Log.e("WeatherFragment", "WEATHER_STATUS_SUCCESS");
                String iconCode = weatherFragment.mWeather.currentWeather.weather.currentCondition.getIcon();
                Log.d(this.getClass().getSimpleName(), iconCode
                        + "==" + WeatherUtils.getWeatherBgUrl(iconCode));
            }
            return convertView;
        }

        /**
         * Forecast entry 0 gives today's min and max, shown beside the current temperature.
         * Entries 1 to 6 fill the day slots, and the bound i < 7 keeps within the six slots. For
         * example, with 4 entries, slots 0 to 2 are filled and slots 3 to 5 keep their old
         * content.
         */
        private void render(WeatherModel.CityWeather weather) {
            if (weather != null) {
                render(weather.currentWeather);
                if (weather.weatherForecast != null) {
                    List<DayForecast> forecastList = weather.weatherForecast.getForecast();
                    if (forecastList.size() > 0) {
                        mCurrentTempView.setText(
                                WeatherUtils.getTemperatureStr(forecastList.get(0).forecastTemp.min,
                                        forecastList.get(0).forecastTemp.max));
                        // Day names are worked out in the city's own time zone, taken from the
                        // current weather.
                        TimeZone timezone = TimeZone.getTimeZone(weather.currentWeather.weather.timeZone);
                        for (int i = 1; i < forecastList.size() &&  i < 7; ++i) {
                            render(mDailyView[i-1], forecastList.get(i), timezone);
                        }
                    }
                }
            }
        }

        /**
         * Fills one day slot with temperature range, day name and icon; a forecast without its
         * weather part leaves the slot unchanged.
         */
        public void render(View view, DayForecast weather, TimeZone timezone) {
            if (weather != null && weather.weather != null) {
                TextView temp = (TextView) view.findViewById(R.id.weather_temp);
                TextView day = (TextView) view.findViewById(R.id.weather_time);
                ImageView icon = (ImageView) view.findViewById(R.id.weather);
                temp.setText(WeatherUtils.getTemperatureStr(weather.forecastTemp.min,
                        weather.forecastTemp.max));
                // The timestamp is multiplied by 1000L in long arithmetic, turning seconds into
                // milliseconds without int overflow.
                day.setText(WeatherUtils.getDay(weather.timestamp* 1000L, timezone));
                icon.setImageResource(WeatherUtils.getWeatherIconResId(weather.weather.currentCondition.getIcon()));
            }
        }

        /**
         * Fills the current-conditions block with temperature from getTemperatureSafe, the
         * description, icon and unit; without weather data the block is left as it was.
         */
        public void render(CurrentWeather weather) {
            if (weather != null && weather.weather != null) {
                TextView temp = (TextView) mCurrentView.findViewById(R.id.weather_temp);
                TextView unit = (TextView) mCurrentView.findViewById(R.id.weather_unit);
                TextView weatherDescription = (TextView) mCurrentView.findViewById(R.id.weather);
                ImageView icon = (ImageView) mCurrentView.findViewById(R.id.weather_icon);
                temp.setText(Integer.toString(WeatherUtils.getTemperatureSafe(weather)));
                weatherDescription.setText(weather.weather.currentCondition.getDescr());
                icon.setImageResource(WeatherUtils.getWeatherIconResId(weather.weather.currentCondition.getIcon()));
                unit.setText(WeatherUtils.getTemperatureUnit());
            }
        }
    }

}
