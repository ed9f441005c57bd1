/*
 * Plays the default speed-up icon animation on the layout's drawable while a memory clean runs in
 * the background. startCleanAnim rebuilds every animator, then plays a scale pulse and an
 * accelerating spin. When the spin ends, a long waiting spin plays first if the clean is not yet
 * done; otherwise the dismiss sequence plays straight away. The dismiss sequence turns the icon
 * into a star, hides it, brings the icon back and then lowers the memory gauge. cancelWaiting
 * stops the waiting spin once the layout reports the clean is done. All animators read and write
 * shared fields of SpeedUpLayout.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;

class DefaultSpeedupAnimator implements CleanAnimator {

    /**
     * Degrees passed to addStartAngle at full progress of the accelerating spin: 360 × 15 = 5400,
     * fifteen turns.
     */
    private static final long ROTATE_ANGLE = 360 * 15;
    private static final long ROTATE_DISMISS_ANGLE = 360 * 8;
    /**
     * Same for the waiting spin: 360 × 80 = 28800 degrees, spread over WAIT_CLEAN_DURATION.
     */
    private static final long ROTATE_WAIT_ANGLE = 360 * 80;
    /**
     * Rotation at the start of the star-hide animation; it falls to 0 as that animation runs.
     */
    private static final long START_ROTATE_DEGREE = 450L;
    private static final long HIDE_STAR_DURATION = 1000L;
    private static final long SHOW_STAR_DURATION = 300L;
    /**
     * Duration for a full 100-point gauge drop; smaller drops get a proportional share.
     */
    private static final long CHANGE_MEMORY_DURATION = 2000L;
    private static final long DRAWABLE_SHOW_DURATION = 500L;

    private static final int ROTATE_DURATION = 2000;
    private static final int WAIT_CLEAN_DURATION = 8000;

    /**
     * Spin that follows the scale pulse; its end listener, added in startCleanAnim, chooses what
     * plays next.
     */
    private ValueAnimator mRotateMemoryAccAnim;

    /**
     * Spin that runs while the background clean is unfinished; cancelWaiting stops it.
     */
    ValueAnimator mWaitingCleanAnim;

    /**
     * Scale pulse followed by mRotateMemoryAccAnim, the first thing startCleanAnim starts.
     */
    private AnimatorSet mFirstStepAnimset;

    /**
     * Total rotation for the spin-out, computed when vaScale starts and read by va's updates.
     */
    float mRotateAndScaleAnimTotalAngle;

    final SpeedUpLayout layout;

    DefaultSpeedupAnimator(SpeedUpLayout layout) {
        this.layout = layout;
    }

    /**
     * Creates the first-step set and the waiting spin as new objects, so listeners added to
     * animators from an earlier run are not carried over.
     */
    private void initCleanMemoryAnim() {
        // Pulses the icon to 80% size and back in 200 ms before the spin.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.8f, 1);
        scaleAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (Float) animation.getAnimatedValue();
                layout.mDrawable.setScaleX(angle);
                layout.mDrawable.setScaleY(angle);
                layout.mDrawable.invalidateSelf();
            }
        });
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setDuration(200);

        mRotateMemoryAccAnim = ValueAnimator.ofFloat(0, 1);
        mRotateMemoryAccAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // Example: at progress 0.5 this passes 2700 degrees; the accelerate interpolator
                // makes progress climb slowly at first.
                float the_angle = progress * ROTATE_ANGLE;
                layout.mDrawable.addStartAngle(the_angle);
                layout.mDrawable.invalidateSelf();
            }
        });
        mRotateMemoryAccAnim.setDuration(ROTATE_DURATION);
        mRotateMemoryAccAnim.setInterpolator(new AccelerateInterpolator(0.8f));

        AnimatorSet as = new AnimatorSet();
        as.play(scaleAnim).before(mRotateMemoryAccAnim);
        mFirstStepAnimset = as;

        mWaitingCleanAnim = ValueAnimator.ofFloat(0, 1);
        mWaitingCleanAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(
                    ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                float the_angle = progress * ROTATE_WAIT_ANGLE;
                layout.mDrawable.addStartAngle(the_angle);
                layout.mDrawable.invalidateSelf();
            }
        });
        // Identity interpolator, so the wait spin turns at a constant rate instead of the default
        // ease in and out.
        mWaitingCleanAnim.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float t) {
                return t;
            }
        });
        mWaitingCleanAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the drawable's parameters each time the wait starts.
                layout.mDrawable.resetParam();
            };
        });
        mWaitingCleanAnim.setDuration(WAIT_CLEAN_DURATION);
    }

    /**
     * Builds the gauge-drop animation, which plays last, after the icon's dismiss sequence.
     */
    private ValueAnimator initMemoryChangeAnim() {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Example: last 70 and a drop of 30 at fraction 0.5 give 70 - 15 = 55 on the
                // gauge.
                int memoryFraction = (int) (fraction * (layout.mCleanMemoryPercent));
                layout.mDrawable.setMemoryPercent(layout.mLastMemoryPercent - memoryFraction);
                layout.mDrawable.invalidateSelf();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The drop is shown only for a fresh clean; when a recent clean was reused, the
                // start time equals the last clean time, the difference is 0 and nothing is
                // dropped.
                if (layout.mStartCleanedTime - layout.mLastCleanedTime > 60000L) {
                    layout.mCleanMemoryPercent = layout.mLastMemoryPercent
                            - layout.mCurrentMemoryPercent;
                    // Clamp so a gauge that rose during the clean never animates upward.
                    layout.mCleanMemoryPercent = layout.mCleanMemoryPercent > 0 ? layout.mCleanMemoryPercent
                            : 0;
                } else {
                    layout.mCleanMemoryPercent = 0;
                }
                // The duration is set here because the drop is only known at start: 30 points
                // gives 0.3 × 2000 = 600 ms, and a zero drop gives a zero duration.
                animation.setDuration((long) (layout.mCleanMemoryPercent * 1.0f / 100 * CHANGE_MEMORY_DURATION));
            }
        });
        return va;
    }

    /**
     * Builds the dismiss sequence: spin and shrink out (500 ms), swap to the star and grow it back
     * (300 ms), spin and shrink it away (1000 ms), then bounce the normal icon back in (500 ms).
     */
    private AnimatorSet initScaleAnim() {
        ValueAnimator va = ValueAnimator.ofFloat(1, 0);
        va.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (Float) animation.getAnimatedValue();
                // Rotation is -total × value, with value starting at 1 and moving toward and past
                // 0 under the custom interpolator below.
                layout.mDrawable.setRotation(-mRotateAndScaleAnimTotalAngle * angle);
                layout.mDrawable.invalidateSelf();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps in the star icon, which also hides the desktop, once the spin-out ends.
                layout.changeIconToStarDrawable();
                layout.mDrawable.resetParam();
            }
        });
        va.setInterpolator(new AccelerateInterpolator() {

            @Override
            public float getInterpolation(float input) {
                // Returns 9 at input 1 rather than 1, so the animated value overshoots past its 0
                // end point and the rotation keeps growing beyond the total angle.
                return input * input + 8 * input;
            }
        });
        va.setDuration(DRAWABLE_SHOW_DURATION);

        ValueAnimator vaScale = ValueAnimator.ofFloat(1, 0);
        vaScale.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                layout.mDrawable.setScaleX(scale);
                layout.mDrawable.setScaleY(scale);
            }
        });
        vaScale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                float startAngle = layout.mDrawable.getStartAngle();
                // Example: a start angle of 100 gives 2790 + (360 - 100) = 3050 degrees; the
                // second term tops the angle up to a whole turn.
                mRotateAndScaleAnimTotalAngle = 310 * 9 + (360 - startAngle % 360);
            }
        });
        vaScale.setInterpolator(new DecelerateInterpolator(0.8f));
        vaScale.setDuration(DRAWABLE_SHOW_DURATION);

        // Grows the star back from 0 to full size.
        ValueAnimator vaRestore = ValueAnimator.ofFloat(0, 1);
        vaRestore.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (Float) animation.getAnimatedValue();
                layout.mDrawable.setScaleX(factor);
                layout.mDrawable.setScaleY(factor);
                layout.mDrawable.invalidateSelf();
            }
        });
        vaRestore.setInterpolator(new DecelerateInterpolator(0.8f));
        vaRestore.setDuration(SHOW_STAR_DURATION);

        ValueAnimator vaRotate = ValueAnimator.ofFloat(1, 0);
        vaRotate.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // Scale stays as vaRestore left it during the first half, then shrinks from 1 to 0
                // as progress falls from 0.5 to 0.
                if (progress <= 0.5) {
                    layout.mDrawable.setScaleX(progress * 2);
                    layout.mDrawable.setScaleY(progress * 2);
                }
                layout.mDrawable.setRotation(progress * START_ROTATE_DEGREE);
                layout.mDrawable.invalidateSelf();
            }
        });
        vaRotate.setDuration(HIDE_STAR_DURATION);
        vaRotate.setInterpolator(new AccelerateInterpolator(0.6f));
        vaRotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Then removes the star and shows the desktop again before the bounce.
                layout.mDrawable.setRotation(Float.MAX_VALUE);
                layout.resetSpeedupDrawable();
                layout.mDrawable.invalidateSelf();
            }
        });

        // Grows the icon back in with a small overshoot to 105%.
        ValueAnimator va_bounce = ValueAnimator.ofFloat(0, 1, 1.05f, 1);
        va_bounce.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                layout.mDrawable.setScaleX(scale);
                layout.mDrawable.setScaleY(scale);
                layout.mDrawable.invalidateSelf();
            }
        });
        va_bounce.setInterpolator(new AccelerateInterpolator());
        va_bounce.setDuration(500);
        va_bounce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // va and vaScale start together; vaRestore, vaRotate and va_bounce follow one after
        // another once va ends.
        AnimatorSet as = new AnimatorSet();
        as.play(va).before(vaRestore);
        as.play(va).with(vaScale);
        as.play(vaRestore).before(vaRotate);
        as.play(vaRotate).before(va_bounce);

        return as;
    }

    /**
     * Called by the layout when the background clean finishes; does nothing unless the wait spin
     * is running.
     */
    @Override
    public void cancelWaiting() {
        if (mWaitingCleanAnim != null && mWaitingCleanAnim.isRunning()) {
            mWaitingCleanAnim.cancel();
        }
    }

    @Override
    public void startCleanAnim() {
        // Desktop touch stays off until SpeedUpLayout.onCleanAnimEnd turns it back on.
        LauncherApp.getInstance().getLauncher().getWorkspace().setTouchEnable(false);
        initCleanMemoryAnim();
        AnimatorSet set = initScaleAnim();
        ValueAnimator memoryChangerAnim = initMemoryChangeAnim();
        // Gauge value before cleaning; the memory-change animation counts down from it.
        layout.mLastMemoryPercent = layout.mDrawable.getMemoryPercent();
        if (mRotateMemoryAccAnim != null && mWaitingCleanAnim != null) {
            final AnimatorSet rotateScaleSet = new AnimatorSet();
            // Dismiss sequence first, then the gauge drop.
            rotateScaleSet.play(set).before(memoryChangerAnim);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The label is hidden while the dismiss sequence plays and restored
                    // afterwards.
                    layout.setText(layout.getContext().getResources().getString(R.string.widget_speedup));
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    layout.setText(null);
                }
            });
            mRotateMemoryAccAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Read when the first spin ends: if the clean is still running, wait first;
                    // otherwise go straight to the dismiss sequence.
                    if (!layout.isMemoryCleaned) {
                        animatorSet.play(mWaitingCleanAnim).before(rotateScaleSet);
                    } else {
                        animatorSet.play(rotateScaleSet);
                    }
                    animatorSet.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            long totalMem = layout.mMemoryManager.getTotalMemory();
                            long cleanedMem = 0;
                            float cleanedPercent;
                            // Equal before and after percentages count as nothing cleaned, without
                            // calling getCleanedPercent.
                            if (layout.mBeforeCleanMemoryPercent != layout.mCurrentMemoryPercent) {
                                cleanedPercent = MemoryManager.getCleanedPercent(layout.mBeforeCleanMemoryPercent, layout.mCurrentMemoryPercent);
                            } else {
                                cleanedPercent = 0;
                            }
                            // Example: a total of 4000 and 12.5 percent give 500, truncated to int
                            // and passed to onCleanAnimEnd.
                            cleanedMem = (int) (totalMem * cleanedPercent / 100);
                            layout.onCleanAnimEnd((int) cleanedMem);
                        }
                    });
                    animatorSet.start();
                }
            });
            // Starting this set sets off the whole chain through the listeners above.
            mFirstStepAnimset.start();
        }
    }
}
