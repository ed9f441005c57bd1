/*
 * Drives a shimmer by animating a ShimmerView's gradient across its width. It starts at once if
 * the view is ready, or else hands a deferred start to the view's setup callback. The animator
 * field is set by ShimmerStartRunnable and cleared when the animation ends, and isRunning reads
 * that field.
 */
package com.zenrinor.launcher.classify;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ShimmerAnimator {

    ObjectAnimator animator;
    /**
     * -1 is ValueAnimator.INFINITE, so the sweep repeats until cancelled.
     */
    int repeatCount = -1;
    long duration = 1000L;
    long startDelay = 0L;
    int direction = 0;
    Animator.AnimatorListener listener;

    public void cancel() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public <V extends View & ShimmerView> void start(V shimmeringView) {
        if (isRunning()) {
            return;
        }
        Runnable startRunnable = new ShimmerStartRunnable(this, shimmeringView);
        if (!shimmeringView.isAnimationReady()) {
            shimmeringView.setAnimationSetupCallback(new AnimationSetupRunner(this, startRunnable));
        } else {
            startRunnable.run();
        }
    }

    public boolean isRunning() {
        return (this.animator != null) && (this.animator.isRunning());
    }

}
