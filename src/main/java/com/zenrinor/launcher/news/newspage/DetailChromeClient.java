/*
 * Chrome client that copies the detail WebView's load progress into NewsDetailActivity's progress
 * bar and hides the bar once progress reaches 100.
 */
package com.zenrinor.launcher.news.newspage;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailChromeClient extends WebChromeClient {
    final NewsDetailActivity activity;

    DetailChromeClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.d(activity.tag, "onProgressChanged: " + newProgress);
        activity.progressBar.setProgress(newProgress);
        // Nothing here sets the bar visible again, so after the first load reaches 100 it stays
        // hidden for later navigations in this activity.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
