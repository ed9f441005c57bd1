/*
 * Finishes a drag slide: a hide slide removes the content window and brings the handle back, and
 * an open slide logs analytics and removes the handle window.
 */
package com.zenrinor.launcher.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.news.util.WindowUtils;

class SlideAnimEndListener extends AnimatorListenerAdapter {

    final NewsFloatController outer;
    final boolean hideContent;

    SlideAnimEndListener(NewsFloatController newsFloatController, boolean hideContent) {
        outer = newsFloatController;
        this.hideContent = hideContent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (hideContent) {
            outer.contentView.setVisibility(View.INVISIBLE);
            WindowUtils.removeView(outer.windowManager, outer.contentView);
            outer.showFloatView(true);
        } else {
            Analytics.logEvent("launcher_setting", "abcnews", "open_news");
            if (outer.newsPage != null) {
                Analytics.logEvent("abcnews", "page_access", outer.newsPage.getCurrentTitle());
            }
            WindowUtils.removeView(outer.windowManager, outer.floatView);
        }
        // Reset on both paths, which lets removeNewsView act on the content again.
        outer.opened = false;
    }
}
