/*
 * Runs when the search page's animation ends: frees the screenshot bitmap, hides the page's parent
 * container and resets the opening and closing flags.
 */
package com.zenrinor.launcher.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

class SearchAnimatorListener extends AnimatorListenerAdapter {
    final SearchPage page;

    SearchAnimatorListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Recycling releases the bitmap's pixel memory, and nulling the field keeps the recycled
        // bitmap from being drawn or recycled again.
        if (page.screenshot != null) {
            page.screenshot.recycle();
            page.screenshot = null;
        }
        FrameLayout parent = (FrameLayout) page.getParent();
        parent.setVisibility(View.GONE);

        page.isOpening = false;
        page.isClosing = false;
    }
}
