/*
 * Shows the current weather as a condition text and an animated icon. onFinishInflate finds the
 * child views, registers with the shared WeatherModel, requests an update and shows any weather
 * already held. Model change callbacks pass the current CityWeather to setCurrentWeather, which
 * picks the text and animation by status. Attach binds WeatherService and registers again; detach
 * unbinds and unregisters. A click opens WeatherActivity and sends an analytics event labelled
 * with the last stored status.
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

public class WeatherLinearLayout extends LinearLayout implements
		OnWeatherModelChangeListener, View.OnClickListener {

	public WeatherLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Holds only the current animation's view; resetAnimView empties it before adding the new one.
	 */
	private FrameLayout mImageContainer;

	/**
	 * Null until resetAnimView first runs, which is why startAnim checks it.
	 */
	private BaseAnimView mAnimView;

	private TextView mConditionDes;

	private WeatherModel mWeatherModel;

	/**
	 * BIND_AUTO_CREATE creates the service if needed. Both connection callbacks are empty, so
	 * nothing is read from the binder.
	 */
	private void bindService() {
		getContext().bindService(
				new Intent(this.getContext(), WeatherService.class),
				this.connection, Context.BIND_AUTO_CREATE);
	}

	ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};

	/**
	 * Static, so every instance shares the last status set by any of them. It starts as
	 * STATUS_SUCCESS, so a click before any data reports "normal".
	 */
	private static int mStatus = WeatherModel.STATUS_SUCCESS;

	/**
	 * 更新widget的view动画
	 */
	private void resetAnimView(int layoutId) {
		mImageContainer.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		switch (layoutId) {
		case R.layout.weather_layout_cloudy:
			mAnimView = new WeatherCloudyAnim(getContext());
			break;
		case R.layout.weather_layout_fog:
			mAnimView = new FogAnim(getContext());
			break;
		case R.layout.weather_layout_hazy:
			mAnimView = new HazyAnim(getContext());
			break;
		case R.layout.weather_layout_location_error:
			mAnimView = new WeatherLocationErrorAnim(getContext());
			break;
		case R.layout.weather_layout_nt_partlysunny:
			mAnimView = new NightPartlySunnyAnim(getContext());
			break;
		case R.layout.weather_layout_nt_sunny:
			mAnimView = new MoonAnim(getContext());
			break;
		case R.layout.weather_layout_partlysunny:
			mAnimView = new PartlySunnyAnim(getContext());
			break;
		case R.layout.weather_layout_rain:
			mAnimView = new RainAnim(getContext());
			break;
		case R.layout.weather_layout_refresh:
			mAnimView = new WeatherRefreshAnim(getContext());
			break;
		case R.layout.weather_layout_sleet:
			mAnimView = new SleetAnim(getContext());
			break;
		case R.layout.weather_layout_snow:
			mAnimView = new SnowAnim(getContext());
			break;
		case R.layout.weather_layout_sunny:
			mAnimView = new SunnyAnim(getContext());
			break;
		case R.layout.weather_layout_tstorms:
			mAnimView = new StormAnim(getContext());
			break;
		default:
			break;
		}
		// When no case matched, mAnimView is still the previous animation, and its view is added
		// back to the emptied container.
		mImageContainer.addView(mAnimView.getView(), params);
	}

	private void setCurrentWeather(CityWeather cityWeather) {
		// Stored before the switch so onClick sees the status even when no branch changes the
		// display.
		mStatus = cityWeather.status;
		// onClick has no label for STATUS_DATA_ERROR and reports it as "unknown".
		switch (mStatus) {
		case WeatherModel.STATUS_SUCCESS:
		case WeatherModel.STATUS_LOADING:
			// The text is the condition description and the temperature string joined by one
			// space. The condition's icon code is mapped to a layout id, and that id selects the
			// animation.
			if (cityWeather.currentWeather != null) {
				mConditionDes
						.setText(cityWeather.currentWeather.weather.currentCondition
								.getDescr()
								+ " "
								+ WeatherUtils
										.getTemperatureStrSafe(cityWeather.currentWeather));
				resetAnimView(WeatherUtils.getWeatherLayoutId(cityWeather.currentWeather.weather.currentCondition
						.getIcon()));
				break;
			}
			// without current weather data, fall through to the timeout check
		case WeatherModel.STATUS_NETWORK_ERROR:
		case WeatherModel.STATUS_DATA_ERROR:
			// Error statuses change the display only once the data reports a timeout; before that,
			// the previous text and animation stay. Compound drawables are cleared first so only
			// the refresh text shows.
			if (cityWeather.isTimeout()) {
				mConditionDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
				mConditionDes.setText(getContext().getResources().getString(
						R.string.weather_refresh));
				resetAnimView(R.layout.weather_layout_refresh);
			}
			break;
		// No default case, so any other status leaves the display as it was.
		case WeatherModel.STATUS_LOCATION_ERROR:
			mConditionDes.setText(getContext().getResources().getString(
					R.string.weather_location));
			resetAnimView(R.layout.weather_layout_location_error);
			break;
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.bindService();
		// Listens again after a detach, which stops the model from notifying a removed widget.
		mWeatherModel.addOnWeatherModelChangeListener(this);
	}

	@Override
	public void onChange(int changeType) {
		// changeType is ignored, and each change redraws from the model's current weather. Null
		// means there is nothing to show, so the display is kept.
		CityWeather cityWeather = mWeatherModel.getCurrentWeather();
		if (cityWeather == null) {
			return;
		}
		Log.d("WeatherLinearLayout", cityWeather.city.getId());
		this.setCurrentWeather(cityWeather);
	}

	@Override
	public void onClick(View v) {
		// "unknown" is the label for STATUS_DATA_ERROR and for any status not listed below.
		String status_desc = "unknown";
		switch (mStatus) {
		case WeatherModel.STATUS_SUCCESS:
			status_desc = "normal";
			break;
		case WeatherModel.STATUS_LOCATION_ERROR:
			status_desc = "location_error";
			break;
		case WeatherModel.STATUS_NETWORK_ERROR:
			status_desc = "network_error";
			break;
		case WeatherModel.STATUS_LOADING:
			status_desc = "network_loading";
			break;
		}
		Intent intent = new Intent(getContext(), WeatherActivity.class);
		// Android requires NEW_TASK when an activity is started from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		Analytics.sendEvent("weather", "weather_details", status_desc);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with bindService in onAttachedToWindow, so each attach and detach cycle binds once
		// and unbinds once.
		getContext().unbindService(this.connection);
		mWeatherModel.removeOnWeatherModelChangeListener(this);
	}

	@Override
	protected void onFinishInflate() {
		Log.d("onFinishInflate", "init view will come in!");
		super.onFinishInflate();
		mImageContainer = (FrameLayout) this.findViewById(R.id.image_container);
		mConditionDes = (TextView) this.findViewById(R.id.condition_des);

		mImageContainer.setOnClickListener(this);
		mConditionDes.setOnClickListener(this);

		// initClient runs before the model is first used. The listener is added here, before the
		// view is attached, so changes can reach the view from inflation on.
		mWeatherModel = WeatherModel.getInstance();
		mWeatherModel.initClient(getContext());
		mWeatherModel.addOnWeatherModelChangeListener(this);
		// The current weather is read before updateWeather(0) is requested. If any data is already
		// held, it is shown at once; otherwise the view waits for onChange.
		CityWeather cityWeather = mWeatherModel.getCurrentWeather();
		mWeatherModel.updateWeather(0);
		if (cityWeather != null) {
			this.setCurrentWeather(cityWeather);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int myHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The starting text size is one fifth of the offered height; for example, a height of 200
		// px gives 40 px. It then goes through TextFitUtils.fitTextSize and is applied in pixels
		// before super.onMeasure, so measuring uses the new size.
		float initTextSize = myHeight / 5f;
		initTextSize = TextFitUtils.fitTextSize(mConditionDes, initTextSize);
		mConditionDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, initTextSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Does nothing until resetAnimView has created an animation view.
	 */
	public void startAnim() {
		if (mAnimView != null) {
			mAnimView.startAnim();
		}
	}
}
