/*
 * Starts one shimmer: marks the view as shimmering and builds an ObjectAnimator on the view's
 * "gradientX" property from the owner's repeat, duration and delay settings. It registers the
 * ending listener plus any owner listener and stores the animator in the owner before starting it.
 */
package com.zenrinor.launcher.classify;

import android.animation.ObjectAnimator;
import android.view.View;

class ShimmerStartRunnable implements Runnable {
    final ShimmerAnimator owner;
    final View view;

    ShimmerStartRunnable(ShimmerAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        ((ShimmerView) this.view).setShimmering(true);

        float fromX = 0.0F;
        float endX = this.view.getWidth();
        // Direction 1 reverses the sweep; e.g. a 200px-wide view animates 200 to 0 instead of 0 to
        // 200, using its width at the time this runs.
        if (this.owner.direction == 1) {
            fromX = this.view.getWidth();
            endX = 0.0F;
        }
        // ObjectAnimator sets each value through a setGradientX(float) method on the view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "gradientX", new float[]{
                fromX, endX
        });
        this.owner.animator = animator;
        animator.setRepeatCount(this.owner.repeatCount);
        animator.setDuration(this.owner.duration);
        animator.setStartDelay(this.owner.startDelay);

        animator.addListener(new ShimmerAnimatorListener(this));
        if (this.owner.listener != null) {
            animator.addListener(this.owner.listener);
        }
        animator.start();
    }
}
