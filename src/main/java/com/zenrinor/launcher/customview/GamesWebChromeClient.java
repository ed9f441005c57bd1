/*
 * Copies WebView load progress onto the owning activity's progress bar and hides the bar at 100.
 * It writes the activity's package-visible progressBar field directly.
 */
package com.zenrinor.launcher.customview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GamesWebChromeClient extends WebChromeClient {
    final ShortcutGamesActivity activity;

    GamesWebChromeClient(ShortcutGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
