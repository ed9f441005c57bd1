/*
 * Runs a search overlay that slides into view by scrolling from a hidden offset, defaultTransY,
 * down to zero while fading in both itself and a blurred background built from the wallpaper and a
 * screenshot. It slides back out on cancel or on an upward swipe. showFromSlide and showFromClick
 * both go through showSearchPage, which clears stale input, then either reruns the search or
 * rebuilds the default sections (recent apps or suggestions, web history, hot words). It then
 * builds the background and parks the page fully hidden, and setScrollProgress reveals it. The
 * animator listeners share the flags isOpening, isClosing and searchActive and read isOpening when
 * an animation ends. The parent is cast to FrameLayout throughout, so the page must sit inside
 * one.
 */
package com.zenrinor.launcher.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.InsettableFrameLayout;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.model.AppInfoModel;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.util.FontLoader;
import com.zenrinor.launcher.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPage extends InsettableFrameLayout implements View.OnClickListener {
    private static final String[] QUICK_CATEGORIES = {"phone", "contacts", "message", "browser"};
    final InputMethodManager inputMethodManager;
    private final Launcher launcher;
    /**
     * Package-visible because ShowKeyboardRunnable reads it when it shows the keyboard.
     */
    EditText searchInput;
    private NestedScrollView defaultContainer;
    private GridView resultGridView;
    private SearchRecordAdapter recordAdapter;
    /**
     * Together with downX, recorded on ACTION_DOWN only when the keyboard is hidden; ACTION_MOVE
     * measures the swipe from these values.
     */
    private float downY;
    /**
     * Set on ACTION_DOWN only when canScrollDown() is true, and cleared on UP or CANCEL, so an
     * upward swipe closes the page only when it starts in that state.
     */
    private boolean swipeEnabled;
    private float downX;
    private int touchSlop;
    /**
     * Parsed from the recent-app preference by refreshRecentApps; SearchRecordAdapter reads it
     * only while showingRecords is true.
     */
    ArrayList<AppInfoModel> recentApps;
    private TextView clearRecentView;
    private TextView suggestTitle;
    private ArrayList<String> historyKeywords = new ArrayList();
    LinearLayout resultLayout;
    private RelativeLayout resultDefaultLayout;
    private TextView cancelButton;
    private RecyclerView resultListView;
    private SearchPageAdapter resultListAdapter;
    private RelativeLayout webHistoryLayout;
    private RecyclerView webHistoryList;
    private WebHistoryAdapter webHistoryAdapter;
    private TextView webHistoryClearButton;
    private RelativeLayout hotWordLayout;
    private TextView hotPotTitle;
    private TextView refreshHotPotButton;
    private RecyclerView hotPotList;
    private HotWordsAdapter hotPotAdapter;
    private Bitmap blurredWallpaper = null;
    /**
     * Package-visible so ToggleAnimatorListener can recycle it after a closing animation.
     */
    Bitmap screenshot = null;
    private Bitmap wallpaperBitmap = null;
    /**
     * Its alpha is driven with the page alpha in setScrollProgress, starting at 0 when
     * applyBlurBackground builds it.
     */
    private BitmapDrawable backgroundDrawable = null;
    /**
     * Scroll offset at which the page is fully hidden; animation durations, the keyboard delay and
     * the fade fraction are all divided by it.
     */
    private float defaultTransY = 0.0F;
    private ImageView deleteIcon;
    private int profileHeight;
    FrameLayout contentLayout;
    boolean searchShown;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Matched to suggestions by index in SearchRecordAdapter, so it needs at least as many entries
     * as the suggestion array.
     */
    int[] suggestIcons = {R.drawable.settings, R.drawable.wallpaper, R.drawable.theme, R.drawable.ic_search_suggest_desk_setting};
    /**
     * ToggleAnimatorListener reads this when an animation ends: true means restore the search
     * state, false means hide the parent.
     */
    boolean isOpening = false;
    boolean isClosing = false;
    boolean showingRecords = false;


    private HashMap<String, List<Object>> keywordCache = new HashMap();
    String[] suggestions;
    private boolean searchActive = false;

    /**
     * Zero means the page has never been shown, which keeps resetIfStale from clearing input on
     * the first show.
     */
    private long lastActiveTime = 0;

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = ((InputMethodManager) getContext().getSystemService("input_method"));
        layoutListener = new KeyboardLayoutListener(this);
        // Must be set before init, because init reads the launcher's device profile.
        launcher = LauncherApp.getInstance().getLauncher();
        init(context);
    }

    private void init(Context context) {
        profileHeight = launcher.getDeviceProfile().getProfileHeight();
        // Inflated without a parent and attached below; onFinishInflate runs after this
        // constructor, so its findViewById calls find these child views.
        contentLayout = (FrameLayout) View.inflate(getContext(), R.layout.search_page, null);
        // The inflated content fills this layout in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentLayout, params);
        suggestions = LauncherApp.getInstance().getContext().getResources().getStringArray(R.array.search_suggests);
        // Minimum vertical travel before isSwipingUp accepts a move.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean isSwipingUp(float dX, float dY) {

        // Needs an upward move larger than the slop that is steeper than 45 degrees. When dX is 0,
        // float division gives infinity, so a purely vertical move passes the ratio test.
        return (dY < -touchSlop) && (Math.abs(dY / dX) > 1.0F) && (swipeEnabled) && (defaultContainer.isShown());
    }

    //截取屏幕的大小并转化为Bitmap
    private Bitmap captureScreenshot(int scleInSampleSize) {
        Bitmap bitmap = null;
        View rootView = this.launcher.getWindow().getDecorView().getRootView();

        // Scales the root view down by the factor; a 1080x1920 window with factor 4 gives a
        // 270x480 thumbnail.
        int height = rootView.getHeight() / scleInSampleSize;
        int width = rootView.getWidth() / scleInSampleSize;
        // Needed so getDrawingCache returns a bitmap; it is switched off again right after the
        // thumbnail is made.
        rootView.setDrawingCacheEnabled(true);
        // The drawing-cache bitmap is recycled once the thumbnail is cut.
        bitmap = ThumbnailUtils.extractThumbnail(rootView.getDrawingCache(), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    //判断界面键盘是否为显示状态
    private boolean isKeyboardShown() {
        boolean isShown = false;
        Rect rect = new Rect();
        this.contentLayout.getWindowVisibleDisplayFrame(rect);
        int height = this.contentLayout.getRootView().getHeight();
        // Treats the keyboard as open when the visible frame is shorter than the root by more than
        // a third; for example, a root of 1920 and a visible 1100 gives 820 > 640.
        if (height - (rect.bottom - rect.top) > height / 3){
            isShown = true;
        }
        return isShown;
    }

    private boolean canScrollDown() {
        // True when the default container cannot scroll any further in the positive
        // (downward-content) direction.
        return !ViewCompat.canScrollVertically(defaultContainer, 2);
    }

    //设置最近搜索APP列表的布局
    final void showDefaultPage() {
        // Recent apps are reloaded first because layoutResultGrid sizes the grid from
        // recentApps.size().
        refreshRecentApps();
        defaultContainer.setVisibility(View.VISIBLE);
        int cellHeight = ActivityLauncher.dpToPx(launcher, 70.0F);
        int topMargin = ActivityLauncher.dpToPx(this.launcher, 28.0F);
        layoutResultGrid();
        if (!HotWordsManager.getInstance().hasHotWords(getContext())) {
            hotWordLayout.setVisibility(View.GONE);
        } else {
            hotWordLayout.setVisibility(View.VISIBLE);
        }

        int historyCount = WebSearchHistory.getInstance(getContext()).getHistory().size();
        if (historyCount == 0) {
            webHistoryLayout.setVisibility(View.GONE);
        } else {
            // The history list gets a fixed height of 70dp per entry, so 3 entries give 210dp
            // below a 28dp margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellHeight * historyCount);
            layoutParams.setMargins(0, topMargin, 0, 0);
            webHistoryList.setLayoutParams(layoutParams);
            webHistoryLayout.setVisibility(View.VISIBLE);
        }

    }

    final void hideDefaultPage() {
        // Hides every default section at once; showDefaultPage or showSearchPage brings them back.
        defaultContainer.setVisibility(View.GONE);
        resultDefaultLayout.setVisibility(View.GONE);
        webHistoryLayout.setVisibility(View.GONE);
        hotWordLayout.setVisibility(View.GONE);
    }

    // 计算 SearchPage 的 top 相对于 Launcher Window 的位移
    // top = 状态栏 + search title 高度 + search view 高度
    private void computeTransY() {
        Rect rect = new Rect();
        this.launcher.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Computed once, from onFinishInflate.
        this.defaultTransY = (rect.top + this.launcher.getResources().getDimensionPixelSize(R.dimen.search_title) + this.launcher.getResources().getDimensionPixelSize(R.dimen.search_view));
    }

    //更新热词界面
    private void updateHotWords() {
        if (!HotWordsManager.getInstance().hasHotWords(getContext())) {
            hotWordLayout.setVisibility(View.GONE);
        } else {
            hotWordLayout.setVisibility(View.VISIBLE);
        }
        // The adapter reloads its data before being notified, so the list redraws with current hot
        // words.
        hotPotAdapter.refresh();
        hotPotAdapter.notifyDataSetChanged();
    }

    private void showSearchPage() {
        SearchDataManager manager = SearchDataManager.getInstance();

        // Starts the shared data manager lazily, the first time the page is shown.
        if ((manager != null) && (!manager.isStarted()))
            manager.start();

        // Runs before the input is read, so input older than the stale limit is cleared and the
        // default sections are shown instead of a rerun search.
        resetIfStale();

        if (this.searchInput != null) {
            String searchWord = String.valueOf(this.searchInput.getText()).trim();
            if (!TextUtils.isEmpty(searchWord)) {
                SearchDataManager.getInstance().search(searchWord);
            } else {
                this.defaultContainer.setVisibility(View.VISIBLE);
                refreshRecentApps();
                this.layoutResultGrid();
                refreshWebHistory();
                updateHotWords();
            }
        }
        // Any failure while building the blurred background is swallowed, so the page still opens
        // without it.
        try {
            applyBlurBackground(20);
        } catch (Exception e) {

        }
        ActivityLauncher.hideKeyboard(inputMethodManager, searchInput);
        ((FrameLayout) getParent()).setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // Parks the page transparent and scrolled to the hidden offset; setScrollProgress or
        // openFromOffset then reveals it.
        setAlpha(0.0F);
        scrollTo(0, (int) defaultTransY);
        searchActive = true;
    }

    private void refreshWebHistory() {
        historyKeywords.clear();
        // A null or empty history hides the section. The list is resized only once the adapter
        // exists, which is after onFinishInflate.
        ArrayList histories = WebSearchHistory.getInstance(getContext()).getHistory();
        Log.d("SearchPage", "initWebSearchHistoryData: " + histories);
        if ((histories == null) || (histories.size() == 0)) {
            webHistoryLayout.setVisibility(View.GONE);
        } else {
            if (webHistoryAdapter != null) {
                webHistoryAdapter.notifyDataSetChanged();
                int itemHeight = ActivityLauncher.dpToPx(launcher, 70.0F);
                int topMargin = ActivityLauncher.dpToPx(launcher, 28.0F);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, histories.size() * itemHeight);
                layoutParams.setMargins(0, topMargin, 0, 0);
                webHistoryList.setLayoutParams(layoutParams);
                webHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshRecentApps() {
        String recentAppStr = LauncherPreference.getInstance().getRecordAppInfo();
        // A null or empty preference means no recent apps: showingRecords goes false and the title
        // falls back to suggestions without an icon.
        if ((recentAppStr == null) || (recentAppStr.equals(""))) {
            recentApps = new ArrayList();
            showingRecords = false;
            clearRecentView.setVisibility(View.GONE);
            suggestTitle.setCompoundDrawables(null, null, null, null);
            suggestTitle.setText(R.string.search_suggest);
        } else {
            showingRecords = true;
            clearRecentView.setVisibility(View.VISIBLE);
            Log.d("SearchPage", "flushRecordAppInfo: " + "recent--->");
            Drawable drawable = getResources().getDrawable(R.drawable.search_ic_recent);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            suggestTitle.setCompoundDrawables(drawable, null, null, null);
            suggestTitle.setText(R.string.record_apps);
            // The stored JSON is turned back into a list of AppInfoModel through the token type.
            recentApps = (ArrayList<AppInfoModel>) GsonUtils.fromJson(recentAppStr, new AppInfoListTypeToken(this).getType());
        }

        // The grid adapter reads showingRecords and recentApps, so it is notified only after both
        // are updated.
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    private void layoutResultGrid() {
        int itemHeight = ActivityLauncher.dpToPx(launcher, 80.0F);
        int topMargin = ActivityLauncher.dpToPx(launcher, 30.0F);
        int lineCount = 1;
        // Five or more recent apps take two rows (160dp); null or up to four take one row (80dp).
        if ((this.recentApps != null) && (this.recentApps.size() > 4)) {
            lineCount = 2;//recentApps.size() > 4，显示2行
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineCount * itemHeight);
        layoutParams.setMargins(0, topMargin, 0, 0);
        resultGridView.setLayoutParams(layoutParams);
        resultDefaultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called when an opening animation ends: empty input brings back the default grid, while typed
     * input keeps it hidden so only results remain.
     */
    final void restoreSearchState() {
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            layoutResultGrid();
            ((FrameLayout) getParent()).setVisibility(View.VISIBLE);
        } else {
            resultDefaultLayout.setVisibility(View.GONE);
            ((FrameLayout) getParent()).setVisibility(View.VISIBLE);
        }
        searchActive = true;
    }

    public void showFromSlide() {
        // Ignores the slide when the page is already visible, so a repeated slide does not rebuild
        // it.
        if (isShown()) return;
        Analytics.logEvent("search_category", "search_show", "slide");
        showSearchPage();
    }

    public void animatePageOffset(float fromY, float toY) {
        float duration;
        if (isOpening) {
            // Duration scales with the distance left: with defaultTransY 300 and fromY 120,
            // opening takes (180/300)*400 = 240ms and closing takes (120/300)*400 = 160ms.
            duration = ((defaultTransY - fromY) * 1.0F / defaultTransY) * 400;
        } else {
            duration = fromY * 1.0F / defaultTransY * 400;
        }

        // Animates the revealed offset; each frame goes to setScrollProgress, and the end handler
        // picks its action from isOpening.
        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{fromY, toY});
        animator.addUpdateListener(new PageOffsetUpdateListener(this));
        animator.addListener(new ToggleAnimatorListener(this));
        // A fromY beyond the target gives a negative duration, which is clamped to 0 so the
        // animation ends at once.
        animator.setDuration((long) (duration < 0.0F ? 0.0F : duration));//动画时间
        animator.start();
    }


    public void openFromOffset(int fromY) {
        // Set before animatePageOffset so the duration uses the opening formula and the end
        // listener restores the search state.
        isOpening = true;
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.setSelectAllOnFocus(true);
        //页面滑动完成后再弹出输入键盘
        Handler handler = new Handler();
        // The delay nearly matches the animation time, so the keyboard appears once the slide
        // ends; with defaultTransY 300 and fromY 100, (200/300)*400*0.5 = 133, which doubles to
        // 266ms.
        int delayTime = (int) (((defaultTransY - fromY) / defaultTransY) * 400 * 0.5) * 2;
        handler.postDelayed(new ShowKeyboardRunnable(this), delayTime);
        // At or past the hidden offset no animation runs, so restoreSearchState is not reached
        // through the end listener.
        if (fromY < defaultTransY) {
            animatePageOffset(fromY, defaultTransY);
        }
        // If the content is already visible, the page and background jump straight to full
        // opacity.
        if (contentLayout.isShown()) {
            if (backgroundDrawable != null) {
                backgroundDrawable.setAlpha(255);
            }
            setAlpha(1.0F);
        }
    }

    public void addHistoryKeyword(String keyword) {
        WebSearchHistory.getInstance(getContext()).addKeyword(keyword);
        this.webHistoryAdapter.notifyDataSetChanged();
    }


    public void hide() {
        isOpening = false;
        // Hides at once with no animation, so the end listener and the screenshot recycling do not
        // run.
        searchActive = false;
        ActivityLauncher.hideKeyboard(inputMethodManager, searchInput);
        ((FrameLayout) getParent()).setVisibility(View.GONE);
    }

    //通过 StackBlur 实现背景模糊效果
    public void applyBlurBackground(int radius) {
        // The screenshot is taken at a quarter size to keep the blur cheap.
        screenshot = captureScreenshot(4);
        wallpaperBitmap = this.launcher.getWallpaperBitmap(4);
        if (this.wallpaperBitmap == null)
            ((FrameLayout) getParent()).setBackgroundColor(Color.BLACK);
        else {
            Canvas canvas = new Canvas(wallpaperBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(wallpaperBitmap, 0.0F, 0.0F, paint);
            // The scaled screenshot is drawn over the wallpaper, so the blur covers both.
            canvas.drawBitmap(screenshot, 0.0F, 0.0F, paint);
            blurredWallpaper = new com.enrique.stackblur.StackBlurManager(wallpaperBitmap).process(radius);
            backgroundDrawable = new BitmapDrawable(getResources(), blurredWallpaper);
            // Starts transparent and darkened by a gray multiply; setScrollProgress raises the
            // alpha as the page is revealed.
            backgroundDrawable.setAlpha(0);
            backgroundDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            ((FrameLayout) getParent()).setBackground(backgroundDrawable);
        }
    }

    public void showFromClick() {
        Analytics.logEvent("search_category", "search_show", "click");
        showSearchPage();
        // Opens from offset 0, which gives the full-length slide and the longest keyboard delay.
        openFromOffset(0);
    }

    public void setScrollProgress(int offsetY) {
        int scrollTo;
        float alpha;
        // The offset is clamped to 0..defaultTransY; with defaultTransY 300 and offset 150, the
        // page scrolls to 150, the alpha becomes 0.5 and the background alpha 127.
        if (offsetY > defaultTransY) {
            scrollTo = 0;
            alpha = 1.0f;
        } else if (offsetY < 0) {
            scrollTo = (int) defaultTransY;
            alpha = 0.0f;
        } else {
            scrollTo = (int) (defaultTransY - offsetY);
            alpha = (offsetY * 1.0f) / defaultTransY;
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setAlpha((int) (255 * alpha));
        }
        setAlpha(alpha);
        // At the hidden offset the scroll is left unchanged and only the alpha changes.
        if (scrollTo < defaultTransY) {
            scrollTo(0, scrollTo);
        }
    }

    //从下往上退出搜索页面
    public void closeWithAnimation() {
        // While a close is running, or when the page is hidden, further calls (such as repeated
        // swipe moves) do nothing.
        if ((!isClosing) && (isShown())) {
            ActivityLauncher.hideKeyboard(inputMethodManager, searchInput);
            isClosing = true;
            isOpening = false;
            searchActive = false;
            animateClose();
        }
    }

    public void hideKeyboard() {
        ActivityLauncher.hideKeyboard(inputMethodManager, searchInput);
    }

    //距上次显示超过8分钟，就清空输入和搜索缓存
    public void resetIfStale() {
        long currentTime = System.currentTimeMillis();
        // The stale limit is 480000ms; a last show at 0ms+100000 and a current time of 600000
        // differ by 500000, so input and cache are cleared.
        if ((currentTime - lastActiveTime > 480000L) && (lastActiveTime != 0L) && (searchInput != null)) {
            searchInput.setText(null);
            keywordCache.clear();
        }
        // Updated on every call, so each show restarts the stale window.
        this.lastActiveTime = currentTime;
    }

    //从下往上退出搜索页面
    public void animateClose() {
        // A fixed 400ms close from the hidden offset to 0, unlike animatePageOffset, whose
        // duration depends on distance.
        ValueAnimator animator = ValueAnimator.ofFloat(defaultTransY, 0);
        animator.addUpdateListener(new SearchAnimatorUpdateListener(this));
        animator.addListener(new SearchAnimatorListener(this));
        animator.setDuration(400L);
        animator.start();
    }

    public String getKeyWords() {
        return searchInput.getText().toString().trim();
    }

    public float getSearchPageDefaultTransY() {
        return defaultTransY;
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_delete:
                Analytics.logEvent("search_category", "search_delete", null);
                // Setting empty text goes through the text watcher like any edit.
                this.searchInput.setText("");
                break;
            case R.id.search_cancel:
                Analytics.logEvent("search_category", "search_hide", "cancel");
                closeWithAnimation();
                break;
            case R.id.search_clear:
                // Erasing the preference first makes showDefaultPage reload an empty recent list
                // and size the grid for one row.
                LauncherPreference.getInstance().setRecordAppInfo("");
                showingRecords = false;
                showDefaultPage();
                clearRecentView.setVisibility(View.GONE);
                suggestTitle.setCompoundDrawables(null, null, null, null);
                suggestTitle.setText(R.string.search_suggest);
                break;
            case R.id.refresh_hot_pot:
                hotPotAdapter.rotate();
                break;
            case R.id.web_search_history_clear:
                webHistoryLayout.setVisibility(View.GONE);
                WebSearchHistory.getInstance(getContext()).clearHistory();
                // Clearing the history gives its space back to the default grid.
                resultDefaultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.defaultContainer = ((NestedScrollView) findViewById(R.id.search_default_container));
        resultLayout = ((LinearLayout) findViewById(R.id.search_result_layout));
        resultDefaultLayout = ((RelativeLayout) findViewById(R.id.search_result_default));
        clearRecentView = ((TextView) findViewById(R.id.search_clear));
        suggestTitle = ((TextView) findViewById(R.id.search_suggest));
        clearRecentView.setOnClickListener(this);
        resultGridView = (GridView) findViewById(R.id.search_result_gridview);
        webHistoryLayout = (RelativeLayout) findViewById(R.id.web_search_history);
        webHistoryList = ((RecyclerView) findViewById(R.id.web_search_history_list));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        webHistoryList.setLayoutManager(layoutManager);
        webHistoryAdapter = new WebHistoryAdapter(getContext());
        webHistoryList.setAdapter(webHistoryAdapter);
        webHistoryClearButton = ((TextView) findViewById(R.id.web_search_history_clear));
        webHistoryClearButton.setOnClickListener(this);
        hotWordLayout = ((RelativeLayout) findViewById(R.id.hot_word));
        hotPotTitle = ((TextView) findViewById(R.id.hot_pot_title));
        refreshHotPotButton = ((TextView) findViewById(R.id.refresh_hot_pot));
        refreshHotPotButton.setOnClickListener(this);
        hotPotList = ((RecyclerView) findViewById(R.id.hot_pot_list));
        RecyclerView.LayoutManager hotPotLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        hotPotList.setLayoutManager(hotPotLayoutManager);
        hotPotAdapter = new HotWordsAdapter(getContext());
        hotPotList.setAdapter(hotPotAdapter);
        hotPotList.setItemAnimator(new SearchItemAnimator());
        resultListView = ((RecyclerView) findViewById(R.id.search_result_listview));
        searchInput = ((EditText) findViewById(R.id.search_input));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        cancelButton = ((TextView) findViewById(R.id.search_cancel));
        cancelButton.setOnClickListener(this);
        deleteIcon = ((ImageView) findViewById(R.id.search_iv_delete));
        deleteIcon.setOnClickListener(this);
        // The offset is computed here from the window frame and dimens, before any open or close
        // math uses it.
        computeTransY();
        // Registered on the content layout, so the listener sees each layout pass while the
        // keyboard opens or closes.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recordAdapter = new SearchRecordAdapter(this);
        resultListAdapter = new SearchPageAdapter(this);
        resultListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        resultGridView.setAdapter(recordAdapter);
        resultListView.setAdapter(resultListAdapter);
        resultListView.setOnScrollListener(new SearchScrollListener(this));
        // The data manager gets the results adapter, so searches started from showSearchPage fill
        // this list.
        SearchDataManager.getInstance().setAdapter(resultListAdapter);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        resultGridView.setOnItemClickListener(new SearchItemClickListener(this));

        // Applied last so the font covers every view wired above.
        FontLoader.applyFont(getContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean interceptTouchEvent = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeEnabled = false;
                // A touch while the keyboard is open only closes the keyboard; swipeEnabled stays
                // false, so that gesture cannot close the page.
                if (isKeyboardShown()) {
                    ActivityLauncher.hideKeyboard(inputMethodManager, searchInput);
                } else {
                    if (canScrollDown()) {
                        swipeEnabled = true;
                    }
                    downX = event.getX();
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point recorded on ACTION_DOWN.
                if (isSwipingUp(event.getX() - downX, event.getY() - downY)) {
                    closeWithAnimation();
                    // Intercepting takes the rest of the gesture away from the child views once
                    // the close starts.
                    interceptTouchEvent = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                swipeEnabled = false;
                break;
        }
        return interceptTouchEvent;
    }
}
