/*
 * Ends a shimmer: when the animator ends, including after a cancel, it turns the view's shimmering
 * off, requests a redraw and clears the owner's animator, so isRunning turns false and start can
 * run again.
 */
package com.zenrinor.launcher.classify;

import android.animation.Animator;
import android.os.Build;

class ShimmerAnimatorListener implements Animator.AnimatorListener {
    final ShimmerStartRunnable starter;

    ShimmerAnimatorListener(ShimmerStartRunnable starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((ShimmerView) this.starter.view).setShimmering(false);
        // postInvalidateOnAnimation exists only from API 16, so older versions use postInvalidate.
        if (Build.VERSION.SDK_INT < 16) {
            this.starter.view.postInvalidate();
        } else {
            this.starter.view.postInvalidateOnAnimation();
        }
        this.starter.owner.animator = null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
