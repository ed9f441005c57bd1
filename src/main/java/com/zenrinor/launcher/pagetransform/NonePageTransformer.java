package com.zenrinor.launcher.pagetransform;

import android.view.View;

/**
 * No effect: the pages slide side by side.
 */
public class NonePageTransformer extends BasePageTransformer {

    @Override
    protected void doTransform(View page, float position) {
        // the base class has put the page back untransformed
    }
}
