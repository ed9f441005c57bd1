/*
 * Each frame passes the interpolated time to the layout's moveToStart, so how the layout moves
 * back toward its start is decided by that method alone.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScrollUpdateAnimation extends Animation {

    final SwipeRefreshGlobalLayout layout;

    ScrollUpdateAnimation(SwipeRefreshGlobalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.moveToStart(interpolatedTime);
    }
}
