/*
 * Night partly-sunny widget animation over three images. The base, the top image and the small
 * moon are animated together through helper-built animators, then the top image plays a short
 * bounce. A running flag blocks new starts until the whole set, bounce included, has finished.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

public class NightPartlySunnyAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_nt_partlysunny;

    private static final long ANIM_DURATION = 1000;

    private View mAnimView;

    private ImageView mImgBase;
    private ImageView mImgCycle;
    private ImageView mImgMoon;

    /**
     * Cleared only by the set's end callback, so a start made during the full sequence is ignored.
     */
    boolean mIsAnimRunning;

    public NightPartlySunnyAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_nt_partlysunny, null);
        mImgBase = (ImageView) mAnimView.findViewById(R.id.weather_base_middle);
        mImgCycle = (ImageView) mAnimView.findViewById(R.id.weather_base_top);
        mImgMoon = (ImageView) mAnimView.findViewById(R.id.weather_small_moon);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (mIsAnimRunning) {
            return;
        }

        mIsAnimRunning = true;
        ObjectAnimator animatorBase = AnimHelper.getBaseObjectAnim(mImgBase, ANIM_DURATION);
        ObjectAnimator animatorCycle = AnimHelper.getBaseObjectAnim(mImgCycle, ANIM_DURATION);
        ObjectAnimator animatorMoon = AnimHelper.getTransitionBaseAnim(mImgMoon, ANIM_DURATION);
        // The bounce uses its own 400 ms duration and a linear interpolator, so it runs at
        // constant speed.
        ObjectAnimator animatorCycle1 = AnimHelper.getBounceScaleAnim(mImgCycle, 400);
        animatorCycle1.setInterpolator(new LinearInterpolator());

        AnimatorSet in = new AnimatorSet();
        // The three animators in the first group all begin when the set starts.
        in.play(animatorBase).with(animatorCycle).with(animatorMoon);
        // The bounce waits for the base animator to end, so with the requested durations the whole
        // sequence takes about 1000 + 400 = 1400 ms.
        in.play(animatorBase).before(animatorCycle1);
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimRunning = false;
            }
        });
        in.start();
    }
}
