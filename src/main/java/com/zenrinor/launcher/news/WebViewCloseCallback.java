/*
 * Back-key handler for the article page that removes the web window only when it is attached.
 */
package com.zenrinor.launcher.news;

import com.zenrinor.launcher.news.util.WindowUtils;

class WebViewCloseCallback implements BackKeyListener {
    final NewsFloatController outer;

    WebViewCloseCallback(NewsFloatController newsFloatController) {
        outer = newsFloatController;
    }

    @Override
    public void onBackKey() {
        if (outer.webView.getParent() != null) {
            WindowUtils.removeView(outer.windowManager, outer.webView);
        }
    }
}
