package com.zenrinor.launcher.search;

import android.animation.ValueAnimator;

class PageOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final SearchPage page;

    PageOffsetUpdateListener(SearchPage paramTextSearchPage)
    {
        page = paramTextSearchPage;
    }

    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
    {
        // The animated offset is truncated to whole pixels before it drives the scroll and fade.
        float f = ((Float) paramValueAnimator.getAnimatedValue()).floatValue();
        page.setScrollProgress((int) f);
    }
}
