package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

/**
 * Widget animation of R.layout.weather_layout_location_error: pops the location mark in with a bounce.
 */
public class WeatherLocationErrorAnim extends BaseAnimView {
    private static final long ANIM_DURATION = 700;
    private View mAnimView;
    private ImageView mImage;

    public WeatherLocationErrorAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_location_error, null);
        mImage = (ImageView) mAnimView.findViewById(R.id.location_error_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        ObjectAnimator anim = AnimHelper.getBounceScaleAnim(mImage, (int) ANIM_DURATION);
        anim.start();
    }
}
