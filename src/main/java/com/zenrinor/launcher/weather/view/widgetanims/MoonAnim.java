/*
 * Night clear-sky widget animation that plays a single 700 ms intro on the condition image. One
 * animator drives opacity, rotation and both scale axes together, and a running flag keeps
 * repeated start requests from overlapping.
 */
package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

public class MoonAnim extends BaseAnimView {

    private static final int RES_ID = R.layout.weather_layout_nt_sunny;

    private static final long ANIM_DURATION = 700;

    private View mAnimView;

    private ImageView mImgMoon;

    /**
     * Raised before the animator is built and cleared in onAnimationEnd, so calls made during the
     * 700 ms return early.
     */
    boolean mIsAnimRunning;

    public MoonAnim(Context context) {
        mAnimView = View.inflate(context, R.layout.weather_layout_nt_sunny, null);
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
        PropertyValuesHolder phA = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f);
        // Keyframes are spread evenly over the duration, so the image swings to 40 degrees, back
        // through 0 to -40, and returns to 0 while fading in from 0.3 and growing from 40% to full
        // size.
        PropertyValuesHolder phR = PropertyValuesHolder.ofFloat("rotation", 0f, 40f, -40f, 0f);
        PropertyValuesHolder phScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.0f);
        PropertyValuesHolder phScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1.0f);

        // Combining the holders into one animator keeps all four properties on the same timing and
        // interpolator.
        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(mImgMoon, phA, phR, phScaleX, phScaleY);

        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is already true when start() is called; this only sets it again when
                // the start callback runs.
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
