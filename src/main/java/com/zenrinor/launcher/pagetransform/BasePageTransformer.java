package com.zenrinor.launcher.pagetransform;

import android.view.View;

import com.zenrinor.launcher.PageTransformer;

/**
 * Every transformPage call starts from the untransformed page (so no other effect's property
 * stays on it) and then goes to doTransform with the same arguments, so subclasses implement only
 * doTransform.
 */
public abstract class BasePageTransformer implements PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setRotationY(0f);
        page.setRotation(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        doTransform(page, position);
    }

    /**
     * Apply a property transformation to the given page.
     *
     * @param page Apply the transformation to this page
     * @param position Position of the page
     */
    protected abstract void doTransform(View page, float position);
}
