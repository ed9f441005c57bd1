/*
 * Prepares the float handle at the start of its show animation: it makes the handle visible but
 * transparent, scrolls it off by its width toward its side, and adds its window.
 */
package com.zenrinor.launcher.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenrinor.launcher.news.util.WindowUtils;

class OpenAnimStartListener extends AnimatorListenerAdapter {

    final NewsFloatController outer;
    final int width;

    OpenAnimStartListener(NewsFloatController newsFloatController, int i) {
        outer = newsFloatController;
        width = i;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        outer.floatView.setVisibility(View.VISIBLE);
        outer.floatView.setAlpha(0);
        // The start offset matches the offset OpenAnimUpdateListener computes at progress 0, so
        // the handle does not jump.
        if (outer.side == 0) {
            outer.floatView.scrollTo(-width, 0);
        } else {
            outer.floatView.scrollTo(width, 0);
        }

        WindowUtils.addView(outer.windowManager, outer.floatView, outer.containerParams);
    }
}
