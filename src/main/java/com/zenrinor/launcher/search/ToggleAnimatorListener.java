/*
 * Ends each animatePageOffset animation. If the page is opening, it restores the search state;
 * otherwise it makes the parent invisible and recycles and drops the screenshot taken by
 * applyBlurBackground, freeing it until the next show.
 */
package com.zenrinor.launcher.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

class ToggleAnimatorListener extends AnimatorListenerAdapter
{
    final SearchPage page;
    
    ToggleAnimatorListener(SearchPage page)
    {
        this.page = page;
    }
    
    public void onAnimationEnd(Animator animation)
    {
        if (page.isOpening)
        {
            page.restoreSearchState();
            
        }
        else
        {
            ((FrameLayout) page.getParent()).setVisibility(View.INVISIBLE);
            if (page.screenshot != null) {
                page.screenshot.recycle();
                page.screenshot = null;
            }
        }
    }
}
