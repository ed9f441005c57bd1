/*
 * Click handler for the web page's back button: it steps the WebView back while history remains,
 * then notifies the page's BackKeyListener, which must already be set on the page.
 */
package com.zenrinor.launcher.news.newspage;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final NewsWabViewPage webPage;

    BackClickListener(NewsWabViewPage page) {
        this.webPage = page;
    }

    @Override
    public void onClick(View v) {
        while (webPage.webView.canGoBack()) {
            webPage.webView.goBack();
        }
        webPage.backKeyListener.onBackKey();
    }
}
