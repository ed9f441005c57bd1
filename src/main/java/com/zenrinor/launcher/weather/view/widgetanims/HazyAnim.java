/*
 * Hazy-weather widget view that inflates its layout and returns it from getView. startAnim only
 * marks itself as running and starts no animator.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

public class HazyAnim extends BaseAnimView {
    private static final int RES_ID = R.layout.weather_layout_hazy;
    private static final long ANIM_DURATION = 700;

    private View mAnimView;

    private ImageView mImgMoon;

    private boolean mIsAnimRunning;

    public HazyAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_hazy, null);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // Once set, the flag stays true in this class, so every call after the first returns here.
        if (mIsAnimRunning) return;
        mIsAnimRunning = true;
    }
}
