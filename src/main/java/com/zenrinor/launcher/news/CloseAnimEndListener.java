/*
 * Finishes the animated close of the news content window: it removes the window and brings the
 * float handle back.
 */
package com.zenrinor.launcher.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenrinor.launcher.news.util.WindowUtils;

class CloseAnimEndListener extends AnimatorListenerAdapter {

    final NewsFloatController outer;

    CloseAnimEndListener(NewsFloatController newsFloatController) {
        outer = newsFloatController;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared first so a later removeNewsView call is no longer blocked by the closing flag.
        outer.closing = false;
        outer.contentView.setVisibility(View.INVISIBLE);
        WindowUtils.removeView(outer.windowManager, outer.contentView);
        // The handle is shown with its own slide-in animation.
        outer.showFloatView(true);
    }
}
