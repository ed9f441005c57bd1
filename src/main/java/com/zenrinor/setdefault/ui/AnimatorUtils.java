/*
 * Holds static view animation helpers. alphaAppearance sets alpha to 0 at once so the view stays
 * hidden through the start delay, then animates the "alpha" property up to 1 over duration
 * milliseconds.
 */
package com.zenrinor.setdefault.ui;

import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimatorUtils {
    private AnimatorUtils() {
    }

    /** Fades the view in from transparent after the delay. */
    public static void alphaAppearance(View view, int duration, int delay) {
        view.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }
}
