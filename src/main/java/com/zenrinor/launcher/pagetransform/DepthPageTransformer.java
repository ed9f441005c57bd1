package com.zenrinor.launcher.pagetransform;

import android.view.View;

/**
 * The page to the left slides away as usual; the page to the right stays in place, growing from 75%
 * and fading in, as if under the other.
 */
public class DepthPageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected void doTransform(View page, float position) {
        if (position > 0f && position < 1f) {
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
