package com.zenrinor.launcher.pagetransform;

import android.view.View;

/**
 * No effect: the pages slide side by side.
 */
public class NonePageTransformer extends BasePageTransformer {

    @Override
    protected void doTransform(View page, float position) {
        page.setRotationY(0f);
        page.setRotation(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
        page.setTranslationX(0f);
    }
}
