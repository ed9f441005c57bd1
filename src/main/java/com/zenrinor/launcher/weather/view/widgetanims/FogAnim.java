/*
 * Weather widget animation for fog, which inflates a layout holding two fog images and, on each
 * start, moves both horizontally at the same time. A running flag ignores new start requests until
 * the combined animation ends.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

public class FogAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_fog;

    private static final long ANIM_DURATION = 700;

    private View mAnimView;

    private ImageView mImgFogLeft;
    private ImageView mImgFogRight;

    /**
     * Set by startAnim and cleared only when the animator set ends, so a call made in between
     * returns without starting a second set.
     */
    boolean mIsAnimRunning;

    public FogAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_fog, null);

        mImgFogLeft = (ImageView) mAnimView.findViewById(R.id.weather_fog_two);
        mImgFogRight = (ImageView) mAnimView.findViewById(R.id.weather_fog_one);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (mIsAnimRunning) return;
        mIsAnimRunning = true;

        // The two images get offsets of equal size and opposite sign (72 and -72), with the same
        // 700 ms duration, so they move in mirrored directions.
        ObjectAnimator leftAnim = AnimHelper.getTransitionXBaseAnim(mImgFogLeft, ANIM_DURATION, 72);
        ObjectAnimator rightAnim = AnimHelper.getTransitionXBaseAnim(mImgFogRight, ANIM_DURATION, -72);

        AnimatorSet set = new AnimatorSet();
        // with() makes both animators start together, so the set ends once both have finished.
        set.play(leftAnim).with(rightAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimRunning = false;
            }
        });
        set.start();
    }
}
