package com.zenrinor.launcher;

import android.view.View;

/**
 * Transforms a workspace page while it scrolls; position is 0 for the page in view, -1 one page to
 * the left and 1 one page to the right.
 */
public interface PageTransformer {

    void transformPage(View page, float position);
}
