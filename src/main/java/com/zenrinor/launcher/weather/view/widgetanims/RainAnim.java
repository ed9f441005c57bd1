/*
 * Rain widget animation that inflates its layout and, on each start, plays a fixed sequence of
 * rain frames on one image. The frame sequence is passed to a WeatherAnimUtils helper, which does
 * the playback.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.view.WeatherAnimUtils;

public class RainAnim extends BaseAnimView {
    private static final int RES_ID = R.layout.weather_layout_rain;
    private View mAnimView;

    private ImageView mRainAnim;

    /**
     * The frame list has 15 entries: the frame named 0014 comes first, then 0001 to 0014 in order,
     * so the sequence begins and ends on the same image.
     */
    private static final int RES_IDS[] = new int[] {R.drawable.weather_rain_motion0014,
            R.drawable.weather_rain_motion0001, R.drawable.weather_rain_motion0002,
            R.drawable.weather_rain_motion0003, R.drawable.weather_rain_motion0004,
            R.drawable.weather_rain_motion0005, R.drawable.weather_rain_motion0006,
            R.drawable.weather_rain_motion0007, R.drawable.weather_rain_motion0008,
            R.drawable.weather_rain_motion0009, R.drawable.weather_rain_motion0010,
            R.drawable.weather_rain_motion0011, R.drawable.weather_rain_motion0012,
            R.drawable.weather_rain_motion0013, R.drawable.weather_rain_motion0014 };


    public RainAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_rain, null);
        mRainAnim = (ImageView) mAnimView.findViewById(R.id.rain_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // There is no running check, so each call builds a new helper for the same ImageView.
        WeatherAnimUtils anim = new WeatherAnimUtils(mRainAnim.getContext());
        // The frames are handed to the helper before it is started.
        anim.resetElements(mRainAnim, RES_IDS);
        anim.startAnim();
    }
}
