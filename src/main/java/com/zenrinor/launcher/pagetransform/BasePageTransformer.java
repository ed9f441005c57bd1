package com.zenrinor.launcher.pagetransform;

import android.view.View;

import com.zenrinor.launcher.PageTransformer;

/**
 * Every transformPage call goes straight to doTransform with the same arguments, so subclasses
 * implement only doTransform.
 */
public abstract class BasePageTransformer implements PageTransformer {

    @Override
    public void transformPage(View page, float position) {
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
