/*
 * Web page panel built from a layout: a LinearLayout holding a WebView, a progress bar and a back
 * button. onFinishInflate finds these views and sets up the WebView with JavaScript on, zoom off,
 * a single-column layout and no cache, attaching PageChromeClient and PageWebViewClient, which
 * read tag and progressBar from this object. loadPage clears the WebView and loads a new URL. Both
 * the back key and the back button step the WebView back through its history and then call the
 * BackKeyListener, which must be set through setOnBackKeyListener before either fires.
 */
package com.zenrinor.launcher.news.newspage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.BackKeyListener;

public class NewsWabViewPage extends LinearLayout {

    /**
     * Log tag also used by PageChromeClient and PageWebViewClient.
     */
    String tag = "WebViewContainer";

    ProgressBar progressBar;

    WebView webView;

    /**
     * Stays null until setOnBackKeyListener runs; both back paths call it without a check.
     */
    BackKeyListener backKeyListener = null;

    public NewsWabViewPage(Context context) {
        super(context);
    }

    public NewsWabViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depends on onFinishInflate having assigned webView; calling it earlier throws
     * NullPointerException.
     */
    public void loadPage(String url) {
        webView.clearView();
        webView.loadUrl(url);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(tag, "dispatchKeyEvent " + event.getKeyCode());
        // Only the back key's ACTION_UP is consumed here; its ACTION_DOWN and every other key go
        // through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Log.d(tag, "dispatchKeyEvent: getAction" + event.getAction());
            while (webView.canGoBack()) {
                webView.goBack();
            }
            webView.goBack();
            backKeyListener.onBackKey();
            // Returning true marks the release as handled, so it is not passed to the parent's
            // default back handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The on-screen back button runs the same history rewind and listener call as the back
        // key.
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new PageChromeClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setOnBackKeyListener(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }
}
