/*
 * Scales the page down linearly with its distance from the centre, stopping at MIN_SCALE, and
 * derives alpha by mapping that scale onto MIN_ALPHA..1.
 */
package com.zenrinor.launcher.pagetransform;

import android.view.View;

/**
 * Pages shrink (to 85%) and fade while they slide out.
 */
public class ZoomOutSlidePageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void doTransform(View page, float position) {
        float p = Math.min(1f, Math.abs(position));
        float scale = Math.max(MIN_SCALE, 1f - p * (1f - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // At position 0.5 the scale is 0.925 and alpha 0.75; from distance 1 on both stay at their
        // minimums.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
    }
}
