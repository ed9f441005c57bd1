/*
 * Activity that shows one news article in a WebView: it reads a "url" extra from its launching
 * intent, loads it with JavaScript on, zoom off and a single-column layout, and attaches
 * DetailChromeClient and DetailWebViewClient to drive and hide its progress bar. The toolbar
 * serves as the support action bar, and its navigation icon, which arrives as the home item,
 * finishes the activity.
 */
package com.zenrinor.launcher.news.newspage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenrinor.launcher.R;

public class NewsDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Log tag also read by both web clients in this package.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Package-private so DetailChromeClient and DetailWebViewClient can update it; assigned in
     * onCreate before either client is attached.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return
        // null and make the setTitle call throw.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.news_detail_title));

        progressBar = (ProgressBar) findViewById(R.id.progress);

        String url = getIntent().getStringExtra("url");
        Log.d(tag, "onCreate: url --->" + url);
        final WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl(url);
        // The clients are attached in the same onCreate pass right after loadUrl, and both rely on
        // progressBar having been looked up above.
        webView.setWebChromeClient(new DetailChromeClient(this));
        webView.setWebViewClient(new DetailWebViewClient(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // With the toolbar as support action bar, a tap on its navigation icon is delivered as
            // android.R.id.home.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
