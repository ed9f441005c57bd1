/*
 * Passes each animation frame's value to the search page as its scroll progress.
 */
package com.zenrinor.launcher.search;

import android.animation.ValueAnimator;

class SearchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchPage page;

    SearchAnimatorUpdateListener(
            SearchPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a Float, so it is unboxed and truncated to int; e.g. 42.7 becomes
        // 42.
        page.setScrollProgress((int) (float) animation.getAnimatedValue());
    }
}
