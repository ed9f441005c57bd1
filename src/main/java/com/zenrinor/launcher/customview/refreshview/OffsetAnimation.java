/*
 * Moves the refresh circle from the layout's "from" position toward its final spinner offset,
 * shifting the circle view by a delta on each frame.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class OffsetAnimation extends Animation {

    final SwipeRefreshGlobalLayout layout;

    OffsetAnimation(SwipeRefreshGlobalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Without a custom start, the target subtracts the magnitude of the original top offset;
        // for example, a final offset of 64 and an original top of -40 give 24.
        final int endTarget = !layout.usingCustomStart ? (int) (layout.spinnerFinalOffset - Math.abs(layout.originalOffsetTop))
                : (int) layout.spinnerFinalOffset;
        final int targetTop = (layout.from + (int) ((endTarget - layout.from) * interpolatedTime));
        // setTargetOffsetTopAndBottom receives a delta, so the absolute target is turned into a
        // distance from the circle's current top.
        final int offset = targetTop - layout.circleView.getTop();

        layout.setTargetOffsetTopAndBottom(offset, false);
    }
}
