package com.zenrinor.launcher.pagetransform;

import android.view.View;

/**
 * Pages turn about their bottom centre as they leave, up to 15 degrees.
 */
public class RotatePageTransformer extends BasePageTransformer {

    private static final float MAX_ROTATION = 15f;

    @Override
    protected void doTransform(View page, float position) {
        float p = Math.max(-1f, Math.min(1f, position));
        page.setPivotY(page.getHeight());
        page.setRotation(MAX_ROTATION * p);
    }
}
