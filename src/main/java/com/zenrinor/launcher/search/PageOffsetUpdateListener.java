/*
 * Forwards each value of a page-offset animation, truncated to an int, to
 * SearchPage.setScrollProgress, so the page's scroll and fade follow the animator.
 */
package com.zenrinor.launcher.search;

import android.animation.ValueAnimator;

class PageOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final SearchPage page;

    PageOffsetUpdateListener(SearchPage page)
    {
        this.page = page;
    }

    public void onAnimationUpdate(ValueAnimator animation)
    {
        page.setScrollProgress((int) ((Float) animation.getAnimatedValue()).floatValue());
    }
}
