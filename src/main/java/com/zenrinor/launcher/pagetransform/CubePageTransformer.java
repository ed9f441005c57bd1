package com.zenrinor.launcher.pagetransform;

import android.view.View;

/**
 * Pages are the faces of a cube turning about its vertical axis.
 */
public class CubePageTransformer extends BasePageTransformer {

    @Override
    protected void doTransform(View page, float position) {
        float p = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(p < 0f ? page.getWidth() : 0f);
        page.setRotationY(90f * p);
    }
}
