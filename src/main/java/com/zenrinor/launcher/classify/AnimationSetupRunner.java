/*
 * Defers a shimmer start: when the view reports its shimmer start through this listener, the
 * stored start runnable runs.
 */
package com.zenrinor.launcher.classify;

import android.view.View;

class AnimationSetupRunner implements ShimmerListener {
    final ShimmerAnimator owner;
    final Runnable runnable;

    AnimationSetupRunner(ShimmerAnimator owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void onShimmerStart(View shimmeringView) {
        this.runnable.run();
    }
}
