/*
 * Drives the layout's animation progress straight from the interpolated time, so progress grows
 * from 0 to 1 over the animation's duration.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAnimation extends Animation {

    final SwipeRefreshGlobalLayout layout;

    ProgressAnimation(SwipeRefreshGlobalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(interpolatedTime);
    }
}
