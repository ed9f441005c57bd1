/*
 * Snow widget animation that inflates its layout and, on each start, plays a fixed sequence of
 * snow frames on one image. The frames go to a WeatherAnimUtils helper, which performs the
 * playback.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.view.WeatherAnimUtils;

public class SnowAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_snow;

    private static final long ANIM_DURATION = 700;
    private View mAnimView;

    private ImageView mSnowAnim;

    /**
     * The list has 15 entries: the frame named 0014 is listed first, then 0001 to 0014 in order,
     * so the sequence starts and ends on the same picture.
     */
    private final static int RES_IDS[] = new int[] {R.drawable.weather_snow_motion0014, R.drawable.weather_snow_motion0001,
            R.drawable.weather_snow_motion0002, R.drawable.weather_snow_motion0003,
            R.drawable.weather_snow_motion0004, R.drawable.weather_snow_motion0005,
            R.drawable.weather_snow_motion0006, R.drawable.weather_snow_motion0007,
            R.drawable.weather_snow_motion0008, R.drawable.weather_snow_motion0009,
            R.drawable.weather_snow_motion0010, R.drawable.weather_snow_motion0011,
            R.drawable.weather_snow_motion0012, R.drawable.weather_snow_motion0013,
            R.drawable.weather_snow_motion0014  };

    public SnowAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_snow, null);
        mSnowAnim = (ImageView) mAnimView.findViewById(R.id.snow_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // No running guard exists here, so every call creates a new helper for the same ImageView.
        WeatherAnimUtils anim = new WeatherAnimUtils(mSnowAnim.getContext());
        // The helper receives the frames before it is started.
        anim.resetElements(mSnowAnim, RES_IDS);
        anim.startAnim();
    }
}
