/*
 * Web client that, on a load error, fills NewsWabViewPage's progress bar to 100 and hides it, so a
 * failed load leaves no partial bar.
 */
package com.zenrinor.launcher.news.newspage;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final NewsWabViewPage page;

    PageWebViewClient(NewsWabViewPage page) {
        this.page = page;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(page.tag, "onReceivedError: ");
        // A later progress report below 100 from PageChromeClient makes the bar visible again.
        page.progressBar.setProgress(100);
        page.progressBar.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
