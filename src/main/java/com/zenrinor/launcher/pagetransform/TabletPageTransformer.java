package com.zenrinor.launcher.pagetransform;

import android.view.View;

/**
 * Pages turn like tablets standing in a row, up to 30 degrees about their centre.
 */
public class TabletPageTransformer extends BasePageTransformer {

    @Override
    protected void doTransform(View page, float position) {
        float p = Math.max(-1f, Math.min(1f, position));
        page.setRotationY(-30f * p);
    }
}
