/*
 * Hosts the game site in a WebView and lets its pages turn a game into a home-screen shortcut.
 * Page scripts call the JsCallback bridge on a background thread: one call adds a shortcut at
 * once, and the other stores the game in mCurrentGameInfo for later. On a page whose URL lacks the
 * site address, with a game stored, the first back press waits DOUBLE_TAP_TIME for a second press.
 * If none comes, mHandler shows a dialog that offers the shortcut. Shortcuts are sent as
 * INSTALL_SHORTCUT broadcasts to this package from the main thread, and a load error swaps the
 * WebView for a retry view.
 */
package com.zenrinor.launcher.abcgames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.content.DialogInterface;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.customview.ShortcutGamesActivity;

public class AbcGamesActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = AbcGamesActivity.class.getSimpleName();
    /**
     * The only message mHandler handles; onBackPressed posts it delayed, and a second back press
     * or onDestroy removes it.
     */
    private static final int SHOW_ADD_SHORTCUT_MESSAGE = 1;
    /**
     * Milliseconds the first back press waits before the shortcut dialog appears; a second press
     * within them goes back instead.
     */
    private static final int DOUBLE_TAP_TIME = 200;

    WebView mGameWebView;
    ProgressBar mProgress;
    View mErrorView;

    /**
     * Game from the last saveGameInfos call; written on the bridge thread, read and cleared on the
     * main thread.
     */
    volatile GameInfo mCurrentGameInfo;
    /** The page that the web view last started, read by the JavaScript bridge on its own thread. */
    volatile String mPageUrl;

    /**
     * Built on the main thread with the no-argument constructor, so it runs on the main looper;
     * both the delayed dialog message and the posted broadcasts run there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ADD_SHORTCUT_MESSAGE:
                    // The dialog gets its own GameInfo, so clearing the field next leaves it
                    // intact; with the field null and nothing pending, the next back press simply
                    // goes back.
                    showDialog(new GameInfo(AbcGamesActivity.this, mCurrentGameInfo));
                    mCurrentGameInfo = null;
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abc_games);

        setUpWebView();

        mGameWebView.loadUrl("http://games.example/");

        Analytics.logEvent("abcgames", "launcher_abcgames");
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        mGameWebView = (WebView) findViewById(R.id.game_web_view);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mErrorView = findViewById(R.id.error_content);

        findViewById(R.id.retry_button).setOnClickListener(this);

        final WebSettings webSettings = mGameWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        // Caps the app cache at 8 MiB (1024 * 1024 * 8 bytes), kept in the app's private "cache"
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("UTF-8");

        mGameWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // Progress 100 ends the load; retry in onClick shows the bar again at 0.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mGameWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL before any script on the page can reach the bridge, which checks
                // it through isGameSitePage.
                mPageUrl = url;
                // Keeps the WebView hidden while the error view is up; retry hides the error view
                // before its new load reaches this callback.
                if (mErrorView.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgress.setProgress(100);
                mProgress.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView instead of another app, so onPageStarted
                // records each URL the bridge will see.
                view.loadUrl(url);
                return true;
            }
        });

        // Page scripts reach the bridge as the global JsCallback.
        mGameWebView.addJavascriptInterface(new JsInterface(this), "JsCallback");
    }

    /**
     * Only its JavascriptInterface methods are callable from scripts, and they run on the
     * WebView's bridge thread, not the main thread.
     */
    static class JsInterface {
        final AbcGamesActivity activity;

        JsInterface(AbcGamesActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void responseJsAction(String base64, String link, String title) {
            // An image that fails to decode gives null, and the call does nothing.
            final Bitmap bitmap = base64ToBitmap(base64);
            if (bitmap != null && activity.isGameSitePage()) {
                activity.sendAddShortcutBroadCast(bitmap, link, title);
            }
        }

        @JavascriptInterface
        public boolean saveGameInfos(String base64, String link, String title) {
            Bitmap bitmap = base64ToBitmap(base64);
            if (bitmap != null && activity.isGameSitePage()) {
                GameInfo info = new GameInfo(activity);
                info.bitmap = bitmap;
                info.title = title;
                info.link = link;
                activity.mCurrentGameInfo = info;
            }
            return true;
        }

    }

    /**
     * One game's shortcut data; the copy constructor shares the other's bitmap and strings rather
     * than duplicating them.
     */
    static class GameInfo {
        final AbcGamesActivity activity;
        String title;
        String link;
        Bitmap bitmap;

        GameInfo(AbcGamesActivity activity) {
            this.activity = activity;
        }

        GameInfo(AbcGamesActivity activity, GameInfo other) {
            this.activity = activity;
            this.title = other.title;
            this.link = other.link;
            this.bitmap = other.bitmap;
        }
    }

    /**
     * Only the game site's own pages (games.example and the hosts under it, such as
     * play.games.example) may use the bridge, not a page that a link or an ad led to.
     */
    boolean isGameSitePage() {
        String host = mPageUrl == null ? null : Uri.parse(mPageUrl).getHost();
        return host != null && (host.equals("games.example") || host.endsWith(".games.example"));
    }

    /**
     * Bad Base64 input makes decode throw IllegalArgumentException; bytes that are not an image
     * make decodeByteArray return null.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Held so a new dialog replaces the old one instead of stacking, and so onDestroy can dismiss
     * it.
     */
    private AlertDialog mDialog;

    private void showDialog(final GameInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportV7Dialog);
        builder.setMessage(R.string.add_shortcut_text);
        // Both buttons leave the game page by going back; only OK also adds the shortcut.
        builder.setNegativeButton(R.string.theme_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mGameWebView.goBack();
            }
        });
        builder.setPositiveButton(R.string.theme_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendAddShortcutBroadCast(info.bitmap, info.link, info.title);
                mGameWebView.goBack();
            }
        });

        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        mDialog.show();
    }

    final void sendAddShortcutBroadCast(Bitmap bitmap, String link, String title) {
        final Intent shortcut = createShortcutIntent(bitmap, link, title);
        // The intent is built on the calling thread; only the toast and the broadcast are posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // On the main thread: the page's bridge calls come on a thread without a looper,
                // where a toast can't be made.
                Toast.makeText(getApplicationContext(), R.string.add_shortcut_success, Toast.LENGTH_SHORT).show();
                AbcGamesActivity.this.sendBroadcast(shortcut);
            }
        });

    }

    private Intent createShortcutIntent(Bitmap bitmap, String link, String title) {
        Intent shortcut = new Intent();

        // Uses the launcher shortcut action and its legacy extras for icon, name and launch
        // intent.
        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // Addressed to this app, whose receiver adds the shortcut; implicit broadcasts no longer
        // reach manifest receivers.
        shortcut.setPackage(getPackageName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

        // The shortcut later opens ShortcutGamesActivity with a custom action and the game's link
        // in "game_link".
        Intent intent = new Intent(this, ShortcutGamesActivity.class);
        intent.setAction("com.android.zenrinor.ADD_GAMES");
        intent.putExtra("game_link", link);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        return shortcut;
    }


    @Override
    protected void onDestroy() {
        // Drops a pending dialog message so no dialog is shown after destroy.
        mHandler.removeMessages(SHOW_ADD_SHORTCUT_MESSAGE);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mGameWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Without history, back leaves the activity; with it, the checks below run in order.
        if (mGameWebView != null && mGameWebView.canGoBack()) {
            // On the start page, back leaves the activity even though history exists.
            if ("http://games.example/".equals(mGameWebView.getUrl())) {
                super.onBackPressed();
            } else if (mGameWebView.getUrl().contains("http://games.example/categorys")) {
                mGameWebView.loadUrl("http://games.example/");
            } else if (mGameWebView.getUrl().contains("http://games.example/")
                    || !mHandler.hasMessages(SHOW_ADD_SHORTCUT_MESSAGE) && mCurrentGameInfo == null) {
                mGameWebView.goBack();
            } else if (mHandler.hasMessages(SHOW_ADD_SHORTCUT_MESSAGE)) {
                mHandler.removeMessages(SHOW_ADD_SHORTCUT_MESSAGE);
                mGameWebView.goBack();
            } else {
                // First press off the site with a game stored schedules the dialog.
                mHandler.sendEmptyMessageDelayed(SHOW_ADD_SHORTCUT_MESSAGE, DOUBLE_TAP_TIME);
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button:
                // Restarts from the start page and resets the progress bar that onProgressChanged
                // or onReceivedError hid.
                mGameWebView.loadUrl("http://games.example/");
                mErrorView.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(0);
                break;
            default:
                break;
        }
    }
}
