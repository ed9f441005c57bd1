/*
 * A weather widget that shows a single condition-and-temperature line beside a swappable
 * animation, all fed by the shared WeatherModel singleton. Inflation registers the view as a model
 * listener, requests an update and renders any weather already stored. Later model changes arrive
 * at onChange and go through setCurrentWeather, which picks the text and an animation per status.
 * Attach binds WeatherService and registers again, and detach reverses both. onMeasure fits the
 * text to a fifth of the measured height and hides the widget when its width is under 56 dp.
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

public class WeatherLinearLayoutTwo extends LinearLayout implements View.OnClickListener, OnWeatherModelChangeListener {
    private WeatherModel mWeatherModel;

    private TextView mConditionDes;
    private FrameLayout mImageContainer;

    private BaseAnimView mAnimView;
    private int resId;
    /**
     * Static, hence common to all instances of this class; onClick turns it into the analytics
     * label.
     */
    private static int mStatus = WeatherModel.STATUS_SUCCESS;

    /**
     * Empty callbacks: binding with BIND_AUTO_CREATE is used only to have WeatherService created
     * and kept while bound.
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
     * Empties the container, builds the animation that matches layoutId and adds its view centred,
     * full width and wrap height. layoutId should be one of the ids handled in the switch.
     */
    private void resetAnimView(int layoutId) {
        mImageContainer.removeAllViews();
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
        // mAnimView keeps the new animation so startAnim can run it later.
        mImageContainer.addView(mAnimView.getView(), lp);
    }

    public WeatherLinearLayoutTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * STATUS_SUCCESS and STATUS_LOADING show the stored weather when present, and otherwise fall
     * through to the error branch. STATUS_NETWORK_ERROR and STATUS_DATA_ERROR act only after
     * isTimeout(), so earlier content stays until then. STATUS_LOCATION_ERROR shows the location
     * error.
     */
    private void setCurrentWeather(CityWeather currentWeather) {
        // Recorded even when the switch below changes nothing on screen, e.g. a network error that
        // has not yet timed out.
        mStatus = currentWeather.status;
        switch (mStatus) {
            case WeatherModel.STATUS_SUCCESS:
            case WeatherModel.STATUS_LOADING:
                if (currentWeather.currentWeather != null) {
                    mConditionDes.setText(currentWeather.currentWeather.weather.currentCondition.getDescr() + " "
                            + WeatherUtils.getTemperatureStrSafe(currentWeather.currentWeather));
                    // The icon code picks a layout id, and resetAnimView maps that id to an
                    // animation class.
                    resetAnimView(WeatherUtils.getWeatherLayoutId(currentWeather.currentWeather.weather.currentCondition.getIcon()));
                    break;
                }
                //use NETWORK_ERROR layout if there is no old data
            case WeatherModel.STATUS_NETWORK_ERROR:
            case WeatherModel.STATUS_DATA_ERROR:
                // The previous content stays until isTimeout() holds; after that the refresh
                // message and animation replace it.
                if (currentWeather.isTimeout()) {
                    // Zero ids remove every compound drawable from the condition line before the
                    // refresh text is shown.
                    mConditionDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mConditionDes.setText(getContext().getResources().getString(R.string.weather_refresh));
                    resetAnimView(R.layout.weather_layout_refresh);
                }
                break;
            case WeatherModel.STATUS_LOCATION_ERROR:
                mConditionDes.setText(getContext().getResources().getString(R.string.weather_location));
                resetAnimView(R.layout.weather_layout_location_error);
                break;
        }
    }

    /**
     * Each attach binds again; onDetachedFromWindow releases that binding.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindService();
        // Listens again after a detach, which stops the model from notifying a removed widget.
        mWeatherModel.addOnWeatherModelChangeListener(this);
    }

    /**
     * Ignores status and reads the model's current weather, which carries its own status; null
     * means nothing to show, so the view is left alone.
     */
    @Override
    public void onChange(int status) {
        CityWeather currentWeather = mWeatherModel.getCurrentWeather();
        if (currentWeather == null) {
            return;
        }
        // Reads city before setCurrentWeather, so this line needs a non-null city on the current
        // weather.
        Log.d("WeatherLinearLayout", currentWeather.city.getId());
        setCurrentWeather(currentWeather);
    }

    /**
     * Always opens WeatherActivity and then logs one event whose label comes from the shared last
     * status.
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
        // Needed so startActivity works from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(i);
        Analytics.logEvent("weather", "weather_details", status);
    }

    /**
     * Reverses onAttachedToWindow. The bind and unbind stay paired only while attach and detach
     * alternate.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unbindService(connection);
        mWeatherModel.removeOnWeatherModelChangeListener(this);
    }

    /**
     * The child lookups need the inflated children, which exist only from this callback on.
     */
    @Override
    protected void onFinishInflate() {
        Log.d("onFinishInflate", "init view will come in!");
        super.onFinishInflate();
        mImageContainer = (FrameLayout) findViewById(R.id.image_container);
        mConditionDes = (TextView) findViewById(R.id.condition_des);
        setOnClickListener(this);
        mWeatherModel = WeatherModel.getInstance();
        mWeatherModel.initClient(getContext());
        mWeatherModel.addOnWeatherModelChangeListener(this);
        // Taken before updateWeather(0), so stored data is shown immediately and the refreshed
        // data comes later through onChange.
        CityWeather currentWeather = mWeatherModel.getCurrentWeather();
        mWeatherModel.updateWeather(0);
        if (currentWeather != null) {
            setCurrentWeather(currentWeather);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured height is used here, so the text size follows the space the parent gives,
        // e.g. 200 px gives a 40 px budget.
        float mHeight = MeasureSpec.getSize(heightMeasureSpec);
        float textSize = TextFitUtils.fitTextSize(mConditionDes, mHeight / 5);
        mConditionDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 56 dp in pixels, e.g. 168 px at density 3.0; this version checks width, not height.
        float minWidth = 56 * getResources().getDisplayMetrics().density;
        // A narrower width makes the widget INVISIBLE, keeping its layout space, and drops its
        // click listener. A wider one restores both.
        if (MeasureSpec.getSize(widthMeasureSpec) < minWidth) {
            setVisibility(View.INVISIBLE);
            setOnClickListener(null);
        } else {
            setVisibility(View.VISIBLE);
            setOnClickListener(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A no-op until an animation has been created.
     */
    public void startAnim() {
        if (mAnimView != null) {
            mAnimView.startAnim();
        }
    }
}
