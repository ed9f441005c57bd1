/*
 * Chrome client that tracks NewsWabViewPage's loading in its progress bar: any progress below 100
 * shows the bar, the value is copied in, and 100 hides it, so each new navigation shows the bar
 * again.
 */
package com.zenrinor.launcher.news.newspage;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PageChromeClient extends WebChromeClient {
    final NewsWabViewPage page;

    PageChromeClient(NewsWabViewPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.d(page.tag, "onProgressChanged: " + newProgress);
        // Unlike DetailChromeClient, this re-shows the bar; for example, progress 10 on a second
        // load makes it visible after the first load hid it.
        if (newProgress != 100) {
            page.progressBar.setVisibility(View.VISIBLE);
        }
        page.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            page.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
