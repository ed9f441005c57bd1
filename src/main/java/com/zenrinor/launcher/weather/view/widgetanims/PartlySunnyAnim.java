/*
 * Day partly-sunny widget animation that moves a small image and animates two base layers
 * together, then bounces the top layer. The view is drawn on a hardware layer for the whole run
 * and set back to no layer at the end. A running flag ignores start requests until the set has
 * ended.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

public class PartlySunnyAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_partlysunny;

    private static final long ANIM_DURATION = 700;

    View mAnimView;

    private ImageView mImgSun;
    private ImageView mImgCycle;
    private ImageView mImgBase;

    boolean mIsAnimRunning;

    public PartlySunnyAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_partlysunny, null);

        mImgSun = (ImageView) mAnimView.findViewById(R.id.weather_small_moon);
        mImgCycle = (ImageView) mAnimView.findViewById(R.id.weather_base_top);
        mImgBase = (ImageView) mAnimView.findViewById(R.id.weather_base_middle);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (mIsAnimRunning) return;
        mIsAnimRunning = true;
        // The hardware layer lasts only for this animation and is removed in onAnimationEnd, so
        // the view does not keep an extra offscreen buffer.
        mAnimView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator sunAnim = AnimHelper.getTransitionBaseAnim(mImgSun, ANIM_DURATION);
        ObjectAnimator baseAnim = AnimHelper.getBaseObjectAnim(mImgCycle, ANIM_DURATION);
        ObjectAnimator baseAnim2 = AnimHelper.getBaseObjectAnim(mImgBase, ANIM_DURATION);

        // Replaces whatever interpolator the helper set on the moving image with ease-in/ease-out
        // motion.
        sunAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // A 400 ms bounce on the top layer with a decelerating curve, which slows as it ends.
        ObjectAnimator topAnim = AnimHelper.getBounceScaleAnim(mImgCycle, 400);
        topAnim.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        // The middle layer, the top layer and the small image start together.
        set.play(baseAnim2).with(baseAnim).with(sunAnim);
        // The bounce starts when the middle-layer animator ends, so with the requested durations
        // the set takes about 700 + 400 = 1100 ms.
        set.play(topAnim).after(baseAnim2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag and the layer type are both reset here, so a new start gets a fresh
                // hardware layer.
                mIsAnimRunning = false;
                mAnimView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        set.start();
    }
}
