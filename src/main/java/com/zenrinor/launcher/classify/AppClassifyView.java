/*
 * Shows a popup telling the user a newly added app was placed in a folder, with a way to open that
 * folder. showNextTip checks the launcher's state and posts a ShowNextRunnable, which takes the
 * next pending app from ClassifyManager and binds its icon and folder through showTip. It then
 * calls show, which animates the layout in, starts the arrow shimmer and posts a timeout. Every
 * close path ends in dismiss, which cancels the timeout and shimmer, hides the layout and calls
 * showNextTip again, so queued apps are shown one after another.
 */
package com.zenrinor.launcher.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.AppListManager;
import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.DeviceProfile;
import com.zenrinor.launcher.FolderIcon;
import com.zenrinor.launcher.FolderInfo;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.Workspace;
import com.zenrinor.launcher.preference.SettingsActivity;

public class AppClassifyView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private static String TAG = "AppClassifyView";
    private View rootView;
    private RelativeLayout classifyLayout;
    private LinearLayout popupLayout;
    private BubbleTextView shortcutIcon;
    private BubbleTextView folderIconView;
    private ShimmerTextView arrowIcon;
    private FolderIcon folderIcon = null;
    private int currentPage = 0;
    private Handler handler = new Handler();
    /**
     * Milliseconds a shown tip stays up before timeoutRunnable dismisses it.
     */
    private static long DISMISS_TIMEOUT_MS = 10000;
    private ShimmerAnimator shimmer;
    Launcher launcher;
    private Workspace workspace = null;
    private DeviceProfile deviceProfile;
    /**
     * Static, so it is shared by every instance and makes canShowTip refuse while any popup is up.
     */
    private static boolean isShowing = false;

    Context context;

    public AppClassifyView(Context context) {
        super(context);
        Log.d(TAG, "context");
        this.context = context;
        // Any failure while inflating or wiring views is swallowed, leaving the later fields
        // unassigned.
        try {
            initViews();
        } catch (Exception e) {
        }
    }

    public AppClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "context,attrs");
        this.context = context;
        try {
            initViews();
        } catch (Exception e) {
        }
    }

    public AppClassifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d(TAG, "context,attrs,defStyle");
        this.context = context;
        try {
            initViews();
        } catch (Exception e) {
        }
    }

    private Drawable getTopDrawable(TextView textView) {
        Drawable drawable = null;
        if (textView != null) {
            try {
                // Index 1 of getCompoundDrawables is the top drawable.
                drawable = textView.getCompoundDrawables()[1];
            } catch (Exception e) {
            }
            return drawable;
        }
        return drawable;
    }

    private void bindFolder(FolderInfo folderInfo) {
        try {
            // A stored folder with the same id takes the place of the one passed in.
            if ((folderInfo != null) && (folderInfo.id != -1L)
                    && (AppListManager.getFolder(folderInfo.id) != null)) {
                folderInfo = AppListManager.getFolder(folderInfo.id);
            }
            if ((folderInfo.getListeners() == null) || (folderInfo.getListeners().isEmpty())) {
                return;
            }
            // The FolderIcon is taken from index 1 of the folder's listener list; any exception
            // here, as from the cast, ends binding with the popup unchanged.
            folderIcon = (FolderIcon) folderInfo.getListeners().get(1);
            Drawable drawable = getTopDrawable(folderIcon);
            if (drawable == null) {
                return;
            }
            Rect rect = drawable.getBounds();
            // Moving the bounds to the origin keeps their size but clears any offset before the
            // drawable is set on folderIconView.
            rect.offsetTo(0, 0);
            drawable.setBounds(rect);
            folderIconView.setCompoundDrawables(null, drawable, null, null);
            folderIconView.setText(folderInfo.title.toString());
        } catch (Exception e) {
        }
    }

    private void bindShortcut(ShortcutInfo shortcutInfo) {
        try {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), (shortcutInfo.getIcon(LauncherApp.getInstance()
                    .getIconCache())));
            if (drawable != null) {
                shortcutIcon.setIcon(drawable, deviceProfile.getIconSizePx());
                shortcutIcon.setText(shortcutInfo.title);
                // The listener dismisses the popup before launching the app.
                shortcutIcon.setOnClickListener(new AppIconClickListener(this, shortcutInfo));
            }
        } catch (Exception e) {
        }
    }

    private boolean canShowTip() {
        // Every condition must hold: no launcher menu, search page, all-apps view or open folder
        // is showing, the launcher allows the classify view, an app is pending, and no popup is
        // already up.
        return (!this.launcher.getLauncherMenu().isOpen())
                && (!this.launcher.getSearchPage().isShown())
                && (!this.launcher.isAllAppsVisible())
                && (this.workspace.getOpenFolder() == null)
                && (this.launcher.isShowClassifyView())
                && (ClassifyManager.getInstance().hasPendingApps()) && (!isShowing);
    }

    void dismiss(String action) {
        // A hidden layout returns at once, so a timeout after a click, or a second click, does
        // nothing.
        if (this.classifyLayout.getVisibility() == View.GONE) {
            return;
        }
        isShowing = false;
        // Removing the timeout keeps it from dismissing the next tip early, since show posts a new
        // one.
        handler.removeCallbacks(timeoutRunnable);

        if ((this.shimmer != null) && (this.shimmer.isRunning())) {
            this.shimmer.cancel();
        }
        Animation animation = AnimationUtils.loadAnimation(launcher, R.anim.output_anim);
        this.classifyLayout.startAnimation(animation);
        this.classifyLayout.setVisibility(View.GONE);

        // Chains to the next queued app; isShowing was cleared above so canShowTip can pass.
        showNextTip();

        // The action names what closed the tip, e.g. "timeout" or "click_close".
        Analytics.logEvent("classify", "classify_tips_hide", action);
    }

    private void refreshState() {
        launcher = LauncherApp.getInstance().getLauncher();
        // The workspace is fetched only once; launcher, device profile and current page are
        // re-read on every call.
        if (workspace == null) {
            this.workspace = launcher.getWorkspace();
        }
        this.deviceProfile = launcher.getDeviceProfile();
        this.currentPage = launcher.getCurrentPage();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_newapp_classify, this);

        classifyLayout = (RelativeLayout) rootView.findViewById(R.id.classfiy_layout);
        popupLayout = (LinearLayout) rootView.findViewById(R.id.popup_layout);

        rootView.findViewById(R.id.popup_function_close).setOnClickListener(this);
        rootView.findViewById(R.id.popup_function_set).setOnClickListener(this);
        rootView.findViewById(R.id.popup_open_btn).setOnClickListener(this);

        shortcutIcon = (BubbleTextView) rootView.findViewById(R.id.shortcut);
        folderIconView = (BubbleTextView) rootView.findViewById(R.id.folder_icon);
        arrowIcon = (ShimmerTextView) rootView.findViewById(R.id.arrow_icon);

        classifyLayout.setOnTouchListener(this);
        popupLayout.setOnClickListener(this);
        shortcutIcon.setOnClickListener(this);
        folderIconView.setOnClickListener(this);
    }

    private void openFolder(String action) {
        try {
            if (folderIcon != null) {
                FolderInfo folderInfo = folderIcon.getFolderInfo();
                if (folderInfo != null) {
                    int page = (int) folderInfo.screenId;
                    // The folder's screenId is used as a workspace page and is switched to only
                    // when it differs from the page read at the last refresh.
                    if ((page != this.currentPage) && (workspace != null)) {
                        workspace.setCurrentPage(page);
                    }
                    launcher.openFolder(folderIcon);
                    dismiss(action);
                }
            }
        } catch (Exception e) {
        }
    }

    final void show() {
        // Returning when already visible keeps the timeout and shimmer from being doubled.
        if (this.classifyLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        isShowing = true;
        this.classifyLayout.setVisibility(View.VISIBLE);
        // A fresh animator each time; dismiss cancels it.
        this.shimmer = new ShimmerAnimator();
        this.shimmer.start(arrowIcon);
        Animation animation = AnimationUtils.loadAnimation(launcher, R.anim.input_anim);
        this.classifyLayout.startAnimation(animation);
        handler.postDelayed(timeoutRunnable, DISMISS_TIMEOUT_MS);
    }

    public void showNextTip() {
        refreshState();
        // Posted to the UI thread because the runnable touches views.
        if ((canShowTip()) && (this.launcher != null)) {
            launcher.runOnUiThread(new ShowNextRunnable(this));
        }
    }

    public void showTip(ShortcutInfo shortcutInfo, FolderInfo folderInfo) {
        // Both parts are needed; a null leaves the previously bound views in place.
        if ((shortcutInfo == null) || (folderInfo == null)) {
            return;
        }
        bindShortcut(shortcutInfo);
        bindFolder(folderInfo);
    }

    /**
     * Created in a field initializer, so it exists before the constructors call initViews, and it
     * is the same object that show posts and dismiss removes.
     */
    Runnable timeoutRunnable = new TimeoutRunnable(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_function_close: {
                dismiss("click_close");
                break;
            }
            case R.id.popup_function_set: {
                // Opens settings without dismissing the tip.
                Intent intent = new Intent(launcher, SettingsActivity.class);
                launcher.startActivity(intent);
                break;
            }
            case R.id.folder_icon: {
                openFolder("click_folder");
                break;
            }
            case R.id.popup_open_btn: {
                openFolder("click_open");
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.classfiy_layout: {
                int popupTop = this.popupLayout.getTop();
                int touchY = (int) event.getY();
                // A touch above the popup's top edge counts as touching the launcher behind and
                // dismisses; returning false lets the event go on.
                if ((touchY < popupTop) && (this.popupLayout.getVisibility() == View.VISIBLE)) {
                    dismiss("touch_launcher");
                }
                return false;
            }
            case R.id.popup_layout: {
                // Touches in the popup itself are consumed.
                return true;
            }
        }
        return false;
    }
}
