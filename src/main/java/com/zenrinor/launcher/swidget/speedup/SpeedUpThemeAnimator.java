/*
 * Plays the themed clean animation by moving the gauge: it falls from the pre-clean percentage to
 * 0, then rises to the post-clean percentage and reports the cleaned amount. If the clean has not
 * finished when the fall ends, isWaiting is set, and cancelWaiting, called by the layout when the
 * clean finishes, starts the rise instead.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

class SpeedUpThemeAnimator implements CleanAnimator {

    private static final int SPEEDUP_DOWN_ANIMATION_DURATION = 2000;
    private static final int SPEEDUP_UP_ANIMATION_DURATION = 1000;

    private ValueAnimator mDownAnimator;

    final SpeedUpLayout layout;
    /**
     * True only between the end of the fall and the finish of the clean.
     */
    boolean isWaiting;

    SpeedUpThemeAnimator(SpeedUpLayout layout_) {
        layout = layout_;
        isWaiting = false;
    }

    private ValueAnimator initDownThemeAnimator() {
        // Started right away; startCleanAnim attaches the end listener after this returns, on the
        // same thread, before the 2000 ms run can end.
        mDownAnimator = ValueAnimator.ofInt(layout.mBeforeCleanMemoryPercent, 0);
        mDownAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                layout.mDrawable.setMemoryPercent(value);
                layout.mDrawable.invalidateSelf();
            }
        });
        mDownAnimator.setDuration(SPEEDUP_DOWN_ANIMATION_DURATION);
        mDownAnimator.start();
        return mDownAnimator;
    }

    final void startUpThemeAnimator() {
        ValueAnimator upAnimator = ValueAnimator.ofFloat(0, 1);
        upAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Example: a post-clean value of 45 at value 0.5 shows (int) 22.5 = 22.
                int memoryPercent = (int) (value * (layout.mCurrentMemoryPercent));
                layout.mDrawable.setMemoryPercent(memoryPercent);
                layout.mDrawable.invalidateSelf();
            }
        });
        upAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                long totalMem = layout.mMemoryManager.getTotalMemory();
                long cleanedMemory = 0;
                float cleanedPercent = 0;
                if (layout.mBeforeCleanMemoryPercent != layout.mCurrentMemoryPercent) {
                    cleanedPercent = MemoryManager.getCleanedPercent(layout.mBeforeCleanMemoryPercent, layout.mCurrentMemoryPercent);
                }
                cleanedMemory = (int) (totalMem * cleanedPercent / 100);
                // Clamped so a higher post-clean percentage never reports a negative amount.
                cleanedMemory = cleanedMemory <= 0 ? 0 : cleanedMemory;
                layout.onCleanAnimEnd((int) cleanedMemory);
            }

            @Override
            public void onAnimationStart(Animator animation) {}
        });
        upAnimator.setDuration(SPEEDUP_UP_ANIMATION_DURATION);
        upAnimator.start();
    }

    @Override
    public void cancelWaiting() {
        // If the clean finishes while the fall still runs, isWaiting is false here and the fall's
        // end listener starts the rise instead.
        if (isWaiting) {
            startUpThemeAnimator();
            isWaiting = false;
        }
    }

    @Override
    public void startCleanAnim() {
        isWaiting = false;
        mDownAnimator = initDownThemeAnimator();
        mDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (layout.isMemoryCleaned) {
                    startUpThemeAnimator();
                } else {
                    isWaiting = true;
                }
            }
        });
    }
}
