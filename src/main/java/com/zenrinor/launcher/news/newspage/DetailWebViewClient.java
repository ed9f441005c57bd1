/*
 * Web client that ends the progress display on a load error, filling NewsDetailActivity's bar to
 * 100 and hiding it, so a failed page leaves no partial bar.
 */
package com.zenrinor.launcher.news.newspage;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final NewsDetailActivity activity;

    DetailWebViewClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(activity.tag, "onReceivedError: ");
        // Setting 100 before hiding leaves the bar in the same state DetailChromeClient produces
        // on a finished load.
        activity.progressBar.setProgress(100);
        activity.progressBar.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
