/*
 * A weather widget row built from a condition line, a city name and a swappable animation. It
 * fills them from the shared WeatherModel singleton. onFinishInflate finds the child views,
 * registers for model changes, asks for an update and shows any weather already stored. Each
 * onChange then re-renders through setCurrentWeather, which picks text, city visibility and an
 * animation per status. Attach and detach bind and unbind WeatherService and add and remove the
 * model listener. onMeasure sizes both texts from a fixed dimension and hides the row when it is
 * given less than 56 dp of height.
 */
package com.zenrinor.launcher.weather.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.TextFitUtils;
import com.zenrinor.launcher.weather.WeatherActivity;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.WeatherModel.CityWeather;
import com.zenrinor.launcher.weather.WeatherModel.OnWeatherModelChangeListener;
import com.zenrinor.launcher.weather.WeatherService;
import com.zenrinor.launcher.weather.WeatherUtils;
import com.zenrinor.launcher.weather.view.widgetanims.BaseAnimView;
import com.zenrinor.launcher.weather.view.widgetanims.FogAnim;
import com.zenrinor.launcher.weather.view.widgetanims.HazyAnim;
import com.zenrinor.launcher.weather.view.widgetanims.MoonAnim;
import com.zenrinor.launcher.weather.view.widgetanims.NightPartlySunnyAnim;
import com.zenrinor.launcher.weather.view.widgetanims.PartlySunnyAnim;
import com.zenrinor.launcher.weather.view.widgetanims.RainAnim;
import com.zenrinor.launcher.weather.view.widgetanims.SleetAnim;
import com.zenrinor.launcher.weather.view.widgetanims.SnowAnim;
import com.zenrinor.launcher.weather.view.widgetanims.StormAnim;
import com.zenrinor.launcher.weather.view.widgetanims.SunnyAnim;
import com.zenrinor.launcher.weather.view.widgetanims.WeatherCloudyAnim;
import com.zenrinor.launcher.weather.view.widgetanims.WeatherLocationErrorAnim;
import com.zenrinor.launcher.weather.view.widgetanims.WeatherRefreshAnim;

public class WeatherLinearLayoutThree extends LinearLayout implements View.OnClickListener, OnWeatherModelChangeListener {
    private WeatherModel mWeatherModel;

    private TextView mConditionDes;
    private FrameLayout image_container;

    private BaseAnimView mAnimView;
    private int resId;
    private TextView location;
    /**
     * Static, so every instance of this class shares the last status any of them rendered; onClick
     * reads it for the analytics label.
     */
    private static int mStatus = WeatherModel.STATUS_SUCCESS;


    /**
     * Both callbacks do nothing: the binding only makes the system create WeatherService
     * (BIND_AUTO_CREATE) and keep it while this view is bound.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void bindService() {
        Intent intent = new Intent(getContext(), WeatherService.class);
        getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Replaces whatever animation the container held with a new one chosen by layout id, added at
     * full width, wrapped height and centred. layoutId is expected to be one of the layout ids
     * listed in the switch below.
     */
    private void resetAnimView(int layoutId) {
        image_container.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        switch (layoutId) {
            case R.layout.weather_layout_fog:
                mAnimView = new FogAnim(getContext());
                break;
            case R.layout.weather_layout_hazy:
                mAnimView = new HazyAnim(getContext());
                break;
            case R.layout.weather_layout_partlysunny:
                mAnimView = new PartlySunnyAnim(getContext());
                break;
            case R.layout.weather_layout_sunny:
                mAnimView = new SunnyAnim(getContext());
                break;
            case R.layout.weather_layout_rain:
                mAnimView = new RainAnim(getContext());
                break;
            case R.layout.weather_layout_tstorms:
                mAnimView = new StormAnim(getContext());
                break;
            case R.layout.weather_layout_snow:
                mAnimView = new SnowAnim(getContext());
                break;
            case R.layout.weather_layout_sleet:
                mAnimView = new SleetAnim(getContext());
                break;
            case R.layout.weather_layout_nt_partlysunny:
                mAnimView = new NightPartlySunnyAnim(getContext());
                break;
            case R.layout.weather_layout_nt_sunny:
                mAnimView = new MoonAnim(getContext());
                break;
            case R.layout.weather_layout_cloudy:
                mAnimView = new WeatherCloudyAnim(getContext());
                break;
            case R.layout.weather_layout_refresh:
                mAnimView = new WeatherRefreshAnim(getContext());
                break;
            case R.layout.weather_layout_location_error:
                mAnimView = new WeatherLocationErrorAnim(getContext());
                break;
        }
        // mAnimView is kept after this call so startAnim can run the animation that is on screen.
        image_container.addView(mAnimView.getView(), lp);
    }

    public WeatherLinearLayoutThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * STATUS_SUCCESS and STATUS_LOADING show the stored weather when there is any, and fall through
     * to the error branch when there is none. STATUS_NETWORK_ERROR and STATUS_DATA_ERROR change the
     * display only once isTimeout() holds, so until then the previous content stays.
     * STATUS_LOCATION_ERROR shows the location error.
     */
    private void setCurrentWeather(CityWeather currentWeather) {
        // Stored before the switch, so the analytics label follows the status even when the branch
        // below leaves the display unchanged.
        mStatus = currentWeather.status;
        switch (mStatus) {
            case WeatherModel.STATUS_SUCCESS:
            case WeatherModel.STATUS_LOADING:
                if (currentWeather.currentWeather != null) {
                    // Made visible again here because the error branches below hide it.
                    location.setVisibility(VISIBLE);
                    mConditionDes.setText(currentWeather.currentWeather.weather.currentCondition.getDescr()
                            + " " + WeatherUtils.getTemperatureStrSafe(currentWeather.currentWeather));
                    location.setText(currentWeather.city.getName());
                    // The condition's icon code is mapped to a layout id, and resetAnimView turns
                    // that id into the animation class.
                    resetAnimView(WeatherUtils.getWeatherLayoutId(currentWeather.currentWeather.weather.currentCondition.getIcon()));
                    break;
                }
                //use NETWORK_ERROR layout if there is no old data
            case WeatherModel.STATUS_NETWORK_ERROR:
            case WeatherModel.STATUS_DATA_ERROR:
                // Until isTimeout() holds, a network or data error leaves the last weather or
                // message on screen, and mStatus alone changes.
                if (currentWeather.isTimeout()) {
                    mConditionDes.setText(getContext().getResources().getString(R.string.weather_refresh));
                    resetAnimView(R.layout.weather_layout_refresh);
                    location.setVisibility(GONE);
                }
                break;
            case WeatherModel.STATUS_LOCATION_ERROR:
                mConditionDes.setText(getContext().getResources().getString(R.string.weather_location));
                resetAnimView(R.layout.weather_layout_location_error);
                location.setVisibility(GONE);
                break;
        }
    }

    /**
     * Each attach makes a new bind, matched by the unbind in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindService();
        // Listens again after a detach, which stops the model from notifying a removed widget.
        mWeatherModel.addOnWeatherModelChangeListener(this);
    }

    /**
     * The status argument is not used: the model's current weather, which carries its own status,
     * is re-read instead. A null result leaves the display as it is.
     */
    @Override
    public void onChange(int status) {
        CityWeather currentWeather = mWeatherModel.getCurrentWeather();
        if (currentWeather == null) {
            return;
        }
        setCurrentWeather(currentWeather);
    }

    /**
     * Opens WeatherActivity whatever the status, then logs one analytics event labelled by the
     * status last rendered.
     */
    @Override
    public void onClick(View v) {
        // STATUS_DATA_ERROR, and any value not listed, is logged as "unknown".
        String status = "unknown";
        switch (mStatus) {
            case WeatherModel.STATUS_SUCCESS:
                status = "normal";
                break;
            case WeatherModel.STATUS_NETWORK_ERROR:
                status = "network_error";
                break;
            case WeatherModel.STATUS_LOADING:
                status = "network_loading";
                break;
            case WeatherModel.STATUS_LOCATION_ERROR:
                status = "location_error";
                break;
        }
        Intent i = new Intent(getContext(), WeatherActivity.class);
        // NEW_TASK lets startActivity work when the view's context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(i);
        Analytics.logEvent("weather", "weather_details", status);
    }

    /**
     * Undoes both steps of onAttachedToWindow. Attach and detach must alternate for the bind and
     * unbind to stay paired.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unbindService(connection);
        mWeatherModel.removeOnWeatherModelChangeListener(this);
    }

    /**
     * Runs once the XML children exist, so the findViewById calls succeed only from here on.
     */
    @Override
    protected void onFinishInflate() {
        Log.d("onFinishInflate", "init view will come in!");
        super.onFinishInflate();
        mConditionDes = (TextView) findViewById(R.id.condition_des);
        image_container = (FrameLayout) findViewById(R.id.image_container);
        location = (TextView) findViewById(R.id.location);
        setOnClickListener(this);
        mWeatherModel = WeatherModel.getInstance();
        mWeatherModel.initClient(getContext());
        mWeatherModel.addOnWeatherModelChangeListener(this);
        // The stored weather is read before updateWeather(0) runs, so the widget shows that
        // earlier value at once; any newer result arrives through onChange.
        CityWeather currentWeather = mWeatherModel.getCurrentWeather();
        mWeatherModel.updateWeather(0);
        if (currentWeather != null) {
            setCurrentWeather(currentWeather);
        }
        Log.d("WeatherLinearLayout", "onFinishInflate: density" + getResources().getDisplayMetrics().density);
        // 56 dp in pixels, e.g. 112 px at density 2.0.
        mMinHeight = 56 * getResources().getDisplayMetrics().density;
    }

    /**
     * Set only in onFinishInflate, so onMeasure depends on inflation having run first.
     */
    private float mMinHeight;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A resource dimension, not the measured height, so the text size does not change with the
        // space the parent offers.
        float mHeight = getResources().getDimension(R.dimen.date_time_widget_height);

        // One size is fitted for location and then applied to both lines, with a fifth of the
        // dimension as the budget, e.g. 40 px for a 200 px dimension.
        float textSize = TextFitUtils.fitTextSize(location, mHeight / 5);
        location.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mConditionDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a height of 100 px against a 112 px minimum, the row becomes INVISIBLE, which keeps
        // its space, and stops taking clicks. A larger height makes it visible and clickable
        // again.
        if (height < mMinHeight) {
            setVisibility(View.INVISIBLE);
            setOnClickListener(null);
        } else {
            setVisibility(View.VISIBLE);
            setOnClickListener(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Does nothing until resetAnimView has created an animation.
     */
    public void startAnim() {
        Log.d("hyy", "startAnim: ");
        if (mAnimView != null) {
            mAnimView.startAnim();
        }
    }
}
