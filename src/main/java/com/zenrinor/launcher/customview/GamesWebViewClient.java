package com.zenrinor.launcher.customview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the activity's error panel, with its retry button, when the game page fails to load.
 */
class GamesWebViewClient extends WebViewClient {
    final ShortcutGamesActivity activity;

    GamesWebViewClient(ShortcutGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.GONE);
        activity.errorContent.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
