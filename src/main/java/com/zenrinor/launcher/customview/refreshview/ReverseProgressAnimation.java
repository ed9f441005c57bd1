/*
 * Drives the layout's animation progress backward, from 1 at the start to 0 at the end, as the
 * mirror of the forward progress animation.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ReverseProgressAnimation extends Animation {

    final SwipeRefreshGlobalLayout layout;

    ReverseProgressAnimation(SwipeRefreshGlobalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, time 0.3 gives progress 0.7.
        layout.setAnimationProgress(1 - interpolatedTime);
    }
}
