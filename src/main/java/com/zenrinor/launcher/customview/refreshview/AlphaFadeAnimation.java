/*
 * Fades the refresh layout's progress drawable by setting its alpha on each animation frame,
 * moving linearly from startAlpha to endAlpha as interpolated time goes from 0 to 1.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class AlphaFadeAnimation extends Animation {

    final SwipeRefreshGlobalLayout layout;
    final int startAlpha;
    final int endAlpha;

    AlphaFadeAnimation(SwipeRefreshGlobalLayout layout, int start, int end) {
        this.layout = layout;
        this.startAlpha = start;
        this.endAlpha = end;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend truncated to int; for example, start 76, end 255 and time 0.5 give 76 + 179
        // * 0.5 = 165.5, which becomes 165.
        layout.progressDrawable.setAlpha((int) (startAlpha + (endAlpha - startAlpha) * interpolatedTime));
    }
}
