package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

/**
 * Widget animation of R.layout.weather_layout_cloudy: drifts the cloud sideways and back.
 */
public class WeatherCloudyAnim extends BaseAnimView {
    private static final long ANIM_DURATION = 700;
    private View mAnimView;
    private ImageView mImage;

    public WeatherCloudyAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_cloudy, null);
        mImage = (ImageView) mAnimView.findViewById(R.id.cloudy_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        ObjectAnimator anim = AnimHelper.getTransitionXBaseAnim(mImage, ANIM_DURATION, 24);
        anim.start();
    }
}
