/*
 * Clear-day widget animation that plays a single 700 ms intro on the condition image, fading it in
 * from invisible while growing it from zero size. One animator drives all three properties, and a
 * running flag stops repeated start requests from overlapping.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

public class SunnyAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_sunny;

    private static final long ANIM_DURATION = 700;

    private View mAnimView;
    private ImageView mImgMoon;

    /**
     * Raised before the animator starts and cleared in onAnimationEnd, so calls made during the
     * 700 ms return without starting another animator.
     */
    boolean mIsAnimRunning;

    public SunnyAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_sunny, null);

        mImgMoon = (ImageView) mAnimView.findViewById(R.id.condition_image);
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
        // All three properties start from 0, so the image appears from nothing, centred on its
        // pivot, and reaches full opacity and size at the same moment.
        PropertyValuesHolder phA = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
        PropertyValuesHolder pScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f);
        PropertyValuesHolder pScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f);

        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(mImgMoon, phA, pScaleX, pScaleY);
        mAnimator.setDuration(ANIM_DURATION);
        // A decelerate factor of 0.8, below the default of 1, gives a gentler slow-down toward the
        // end.
        mAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is already true when start() is called; this sets it again when the
                // start callback fires.
                mIsAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimRunning = false;
            }
        });
        mAnimator.start();
    }
}
