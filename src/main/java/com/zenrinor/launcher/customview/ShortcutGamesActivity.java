/*
 * Full-screen WebView that plays the game link passed in the "game_link" extra, with JavaScript
 * on, zoom off and the cache bypassed. Chrome and view clients receive this activity so they can
 * drive its progress bar and error view. The retry button reloads the link and resets that UI.
 */
package com.zenrinor.launcher.customview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.abcgames.AbcGamesActivity;

public class ShortcutGamesActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressBar progressBar;
    View errorContent;
    private WebView webView;
    private String gameLink;

    private void initViews() {
        webView = (WebView) findViewById(R.id.game_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorContent = findViewById(R.id.error_content);

        // Retry is the only click this activity handles; onClick switches on the view id.
        findViewById(R.id.retry_button).setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();

        //support js
        webSettings.setJavaScriptEnabled(true);
        // no zoom
        webSettings.setSupportZoom(false);

        // cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // decode
        webSettings.setDefaultTextEncodingName("UTF-8");


        webView.setWebChromeClient(new GamesWebChromeClient(this));
        webView.setWebViewClient(new GamesWebViewClient(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_button:
                // Reloads the same link, hides the error view and restarts the progress bar at 0
                // so the chrome client can fill it again.
                webView.loadUrl(gameLink);
                errorContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no link, the games list is launched at once. The layout is still inflated and
        // initViews still runs before finish(), so onDestroy finds a WebView to destroy.
        gameLink = getIntent().getStringExtra("game_link");
        if (gameLink == null) {
            startActivity(new Intent(this, AbcGamesActivity.class));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_games);

        initViews();

        // Without a link the games list replaces this screen.
        if (gameLink == null) {
            finish();
        } else {
            webView.loadUrl(gameLink);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are released with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
