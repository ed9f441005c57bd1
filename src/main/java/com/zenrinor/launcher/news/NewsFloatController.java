/*
 * Manages three overlay windows for the news feature: a small draggable handle at a screen edge, a
 * full-screen news content view, and a web view for article pages. Dragging the handle adds the
 * content window, scrolls it into view while fading its background in, and on release or fling
 * animates it either fully open or back out; the open path then removes the handle. removeNewsView
 * closes the content and brings the handle back, and openWebView stacks the web window on top. The
 * opened, closing, side and screenWidth fields are shared with the animation listener classes,
 * which read and update them from the animation callbacks.
 */
package com.zenrinor.launcher.news;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.util.WindowUtils;
import com.zenrinor.launcher.news.newspage.NewsPage;
import com.zenrinor.launcher.news.newspage.NewsWabViewPage;
import com.zenrinor.launcher.news.views.DragCallback;
import com.zenrinor.launcher.news.views.FloatViewContainer;
import com.zenrinor.launcher.news.views.NewsContainer;
import com.zenrinor.setdefault.ResolverTips;

public class NewsFloatController implements DragCallback {

    private static final String TAG = NewsFloatController.class.getSimpleName();
    /**
     * True from a successful drag start until the slide animation ends; while it is set, drag
     * moves scroll the content and removeNewsView leaves the content window alone.
     */
    boolean opened = false;
    /**
     * 0 puts the handle at the right edge (x = screenWidth - width) and scrolls views with
     * negative offsets; any other value puts it at x = 0. It starts at 1.
     */
    int side = 1;
    /**
     * Set while the animated close runs so a second removeNewsView does not start another close
     * animation.
     */
    boolean closing = false;
    WindowManager windowManager;
    FloatViewContainer floatView;
    View contentView;
    View webView;
    NewsPage newsPage;
    Context context;
    WindowManager.LayoutParams containerParams;
    /**
     * Display width in pixels, set in initLayoutParams and used for every slide offset and fade
     * ratio.
     */
    int screenWidth;
    /**
     * Bound to the thread that constructs the controller, and used to bring results back from the
     * background blur thread.
     */
    Handler handler;
    private NewsWabViewPage webViewPage;
    private WindowManager.LayoutParams contentParams;
    private WindowManager.LayoutParams webParams;

    public NewsFloatController(Context ctx) {
        context = ctx;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler();
        // Views must be inflated before the layout params are built, and screenWidth is only valid
        // after initLayoutParams.
        inflateViews();
        initLayoutParams();
    }

    /**
     * The velocityX argument is used as a distance in pixels already dragged, not as a speed. When
     * showBFloat is true the content slides back out and the handle returns; otherwise the content
     * slides fully open.
     */
    private void animateSlide(float velocityX, final boolean showBFloat) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        final float distance = Math.abs(velocityX);
        valueAnimator.addUpdateListener(new SlideAnimUpdateListener(this, showBFloat, distance));
        valueAnimator.addListener(new SlideAnimEndListener(this, showBFloat));

        // The duration scales with the distance left to travel. Example with screenWidth 1080 and
        // distance 270: hiding gives 270/1080 = 0.25, so 150 ms; opening gives 810/1080 = 0.75, so
        // 450 ms.
        float rate = showBFloat ? distance / screenWidth : (screenWidth - distance) / screenWidth;
        long duration = (long) (rate * 600);

        valueAnimator.setInterpolator(new DecelerateInterpolator(1.2f));
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void inflateViews() {
        floatView = (FloatViewContainer) View.inflate(context, R.layout.news_desk_float_view, null);
        contentView = View.inflate(context, R.layout.news_content_layout, null);
        webView = View.inflate(context, R.layout.news_webview_layout, null);
        webViewPage = (NewsWabViewPage) webView.findViewById(R.id.web_content_layout);
        ImageView imageView = (ImageView) floatView.findViewById(R.id.news_float_view);
        floatView.setDragCallback(this);
        ((NewsContainer) contentView).setController(NewsFloatController.this);
        newsPage = (NewsPage) contentView.findViewById(R.id.news_content_layout);
        newsPage.setOpenWebViewListener(NewsFloatController.this);

        // Side 1 shows the left-edge icon, matching the x = 0 position set in initLayoutParams.
        if (side == 1) {
            imageView.setImageResource(R.drawable.ic_news_float_left);
        } else {
            imageView.setImageResource(R.drawable.ic_news_float_right);
        }

        floatView.setDragCallback(NewsFloatController.this);
    }

    /**
     * Content and web windows fill the screen at 0,0; the handle uses its sizes and vertical
     * position from dimension resources.
     */
    private void initLayoutParams() {
        contentParams = WindowUtils.createLayoutParams(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0);
        webParams = WindowUtils.createLayoutParams(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = context.getResources().getDimensionPixelSize(R.dimen.news_float_view_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.news_float_view_height);
        int y = context.getResources().getDimensionPixelSize(R.dimen.news_float_view_vertical_position);

        screenWidth = dm.widthPixels;
        // Example: with screenWidth 1080 and a handle width of 120, side 0 places the handle at x
        // = 960.
        int x = side == 0 ? screenWidth - width : 0;
        containerParams = WindowUtils.createFloatParams(context, width, height, x, y);
    }

    /**
     * Hides the launcher's search page and the soft keyboard before the news opens. Any exception
     * is swallowed so the drag start still goes ahead.
     */
    private void dismissSearch() {
        try{
            ResolverTips.clear();
            Launcher currentLauncher = LauncherApp.getInstance().getLauncher();
            if(currentLauncher != null && currentLauncher.mSearchPage != null) {
                currentLauncher.mSearchPage.hide();
            }
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(floatView.getApplicationWindowToken(), 0);
            }
        } catch (Exception e){}
    }

    public void removeViews() {
        WindowUtils.removeView(windowManager, floatView);
        WindowUtils.removeView(windowManager, contentView);
        WindowUtils.removeView(windowManager, webView);
    }

    /**
     * The back key on the web page removes only the web window and leaves the news content
     * underneath.
     */
    public void openWebView(String url) {
        Analytics.logEvent("abcnews", "open_detail");
        WindowUtils.addView(windowManager, webView, webParams);
        Log.d(TAG, "openWebView: url" + url);
        webViewPage.loadPage(url);
        webViewPage.setOnBackKeyListener(new WebViewCloseCallback(this));
    }

    /**
     * The animated path fades and slides the handle in over 300 ms, and adds its window in the
     * start listener. The other path adds it at once, fully visible.
     */
    public void showFloatView(boolean animated) {
        if (animated) {
            // The width is read once and shared with both listeners so they agree on the start
            // offset.
            final int width = floatView.getWidth();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.addUpdateListener(new OpenAnimUpdateListener(this, width));
            valueAnimator.addListener(new OpenAnimStartListener(this, width));

            valueAnimator.setDuration(300);
            valueAnimator.start();
        } else {
            floatView.setVisibility(View.VISIBLE);
            WindowUtils.addView(windowManager, floatView, containerParams);
        }
    }

    /**
     * If the side drawer is open it is closed first, and with skipCloseWeb true that is the only
     * effect of this call.
     */
    public void removeNewsView(boolean animated, boolean skipCloseWeb) {

        Log.d(TAG, "removeNewsView: --->");
        if(newsPage.isDrawerOpen(Gravity.START)){
            newsPage.closeDrawer(Gravity.START);
            if(skipCloseWeb){
                return;
            }
        }
        // Image loading is paused while the news is being hidden and resumed in onDragStart.
        Glide.with(context).pauseRequests();

        // The content is left in place if it is not attached, is already closing, or is in the
        // middle of a drag.
        if (contentView.getParent() != null &&! closing && !opened) {
            if (animated) {
                closing = true;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

                valueAnimator.addUpdateListener(new CloseAnimUpdateListener(this));
                valueAnimator.addListener(new CloseAnimEndListener(this));

                valueAnimator.setDuration(300);
                valueAnimator.start();
            } else {
                // The non-animated path removes the content at once but still brings the handle
                // back with its animation.
                WindowUtils.removeView(windowManager, contentView);
                showFloatView(true);
            }

        }

        // The web window is removed whenever it is attached, even if the content was left in
        // place.
        if (webView.getParent() != null) {
            WindowUtils.removeView(windowManager, webView);
        }

    }

    /**
     * Example with screenWidth 1080 and deltaX 270: leftMargin is 810, alpha is 0.25 and the
     * background alpha is 63, so the content is a quarter revealed. Each drag callback here
     * returns false.
     */
    @Override
    public boolean onDragMove(float deltaX, float deltaY) {
        if (opened) {

            float leftMargin = Math.abs(deltaX);
            leftMargin = screenWidth - leftMargin;

            float alpha = 1 - leftMargin / screenWidth;

            if (side == 0) {
                contentView.scrollTo(-(int) leftMargin, 0);
            } else {
                contentView.scrollTo((int) leftMargin, 0);
            }
            if (contentView.getBackground() != null) {
                contentView.getBackground().setAlpha((int) (alpha * 255));
            }
        }
        return false;
    }

    /**
     * The velocity argument is not used.
     */
    @Override
    public boolean onFling(int velocityX) {
        // A fling always slides the page fully open, from the distance dragged so far.
        animateSlide(screenWidth - Math.abs(contentView.getScrollX()), false);
        return false;
    }

    /**
     * The content window is added before the handle is hidden. The opened flag, the blur thread
     * and the off-screen scroll are only applied if the add succeeded.
     */
    @Override
    public boolean onDragStart() {
        dismissSearch();
        Glide.with(context).resumeRequests();
        contentParams.x = -screenWidth;
        boolean result = WindowUtils.addView(windowManager, contentView, contentParams);
        contentView.setAlpha(1);
        contentView.setVisibility(View.VISIBLE);

        // The handle stays in its window but is made invisible and transparent during the drag.
        floatView.setAlpha(0);
        floatView.setVisibility(View.INVISIBLE);

        if (result) {
            opened = true;
            // The blur runs on a new thread, and its result comes back through the handler.
            new Thread(new LoadBackgroundTask(NewsFloatController.this)).start();
            // The content starts scrolled off by its own width, toward the handle's side, so drag
            // moves can reveal it.
            int width = contentView.getWidth();
            if (side == 0) {
                contentView.scrollTo(-width, 0);
            } else {
                contentView.scrollTo(width, 0);
            }
        }

        return false;
    }

    /**
     * Example with screenWidth 1080: releasing at deltaX 400, below 540, slides the content back
     * out; releasing at 600 slides it fully open.
     */
    @Override
    public boolean onDragRelease(float deltaX, float deltaY) {
        if (opened) {
            if (Math.abs(deltaX) < screenWidth * 1 / 2) {
                animateSlide(deltaX, true);
            } else {
                animateSlide(deltaX, false);
            }
        }
        return false;
    }

}
