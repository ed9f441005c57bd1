package com.zenrinor.launcher.weather.view.widgetanims;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;

/**
 * The small animators the widget animations are built from.
 */
public class AnimHelper {

    /**
     * Slides the view by dx pixels and back.
     */
    public static ObjectAnimator getTransitionXBaseAnim(View view, long duration, int dx) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0, dx, 0);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    /**
     * Fades the view in.
     */
    public static ObjectAnimator getBaseObjectAnim(View view, long duration) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Lifts the view by a tenth of its height and lets it settle back.
     */
    public static ObjectAnimator getTransitionBaseAnim(View view, long duration) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight() / 10f, 0);
        anim.setDuration(duration);
        anim.setInterpolator(new BounceInterpolator());
        return anim;
    }

    /**
     * Grows the view from nothing to full size with a bounce.
     */
    public static ObjectAnimator getBounceScaleAnim(View view, int duration) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                android.animation.PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                android.animation.PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
        anim.setDuration(duration);
        anim.setInterpolator(new BounceInterpolator());
        return anim;
    }
}
