package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

/**
 * Widget animation of R.layout.weather_layout_refresh: turns the refresh mark once.
 */
public class WeatherRefreshAnim extends BaseAnimView {
    private static final long ANIM_DURATION = 700;
    private View mAnimView;
    private ImageView mImage;

    public WeatherRefreshAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_refresh, null);
        mImage = (ImageView) mAnimView.findViewById(R.id.refresh_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mImage, "rotation", 0f, 360f);
        anim.setDuration(ANIM_DURATION);
        anim.start();
    }
}
