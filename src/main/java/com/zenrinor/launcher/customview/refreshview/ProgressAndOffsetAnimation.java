/*
 * Shrinks the layout's animation progress from startingScale down to 0 while moving the spinner
 * back toward its start, both driven by the same interpolated time.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAndOffsetAnimation extends Animation {

    final SwipeRefreshGlobalLayout layout;

    ProgressAndOffsetAnimation(SwipeRefreshGlobalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float progress = layout.startingScale;
        // Linear decay to zero; for example, startingScale 0.8 at time 0.25 gives 0.8 - 0.8 * 0.25
        // = 0.6.
        progress = progress + ((0 - layout.startingScale) * interpolatedTime);

        layout.setAnimationProgress(progress);
        // The same time value drives the position, so the scale and the movement finish together.
        layout.moveToStart(interpolatedTime);
    }
}
