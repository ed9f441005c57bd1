/*
 * Draws on-screen guide tips over the activity passed to setResolverActivity and removes them
 * later. As that activity's global-layout listener, the singleton hides and finishes the activity,
 * starts the home intent, and scans the activity's view tree. The scan looks for the entry showing
 * this app's name and for option and confirm controls found by resource-id name, and records up to
 * four steps. The steps are drawn either as one banner window or as one overlay window per
 * control, each fading in after the previous one. getInstance must first get a context, and the
 * activity must be set before layout fires; a handler removes the windows when a watched activity
 * is reported or after a timeout.
 */
package com.zenrinor.setdefault;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.setdefault.monitor.HomeLauncherManager;
import com.zenrinor.setdefault.resolver.DefaultLauncherUtils;
import com.zenrinor.setdefault.ui.AlertWindow;
import com.zenrinor.setdefault.ui.AnimatorUtils;

public class ResolverTips implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Chooses banner mode over per-control overlays in showStepTips(View), but only when no last
     * chosen activity exists.
     */
    public static boolean isShowTopTips = false;

    /**
     * Created on first getInstance and dropped by clear, so the next getInstance builds a new
     * instance that needs its context passed again.
     */
    private static ResolverTips mInstance = null;
    private static final int ANIMATION_DELAY = 1000;
    private static final int ANIMATION_DURATION = 900;
    private Context mContext = null;
    /**
     * The context as passed to getInstance, unlike mContext, which holds its application context;
     * it is handed to DefaultLauncherRetry when message 1 arrives.
     */
    Context mLauncherContext = null;
    private Activity mActivity = null;

    /**
     * Removes every tip window before dropping the instance; mContext must already be set, because
     * removeAllTips reads it.
     */
    public static void clear() {
        if (mInstance != null) {
            mInstance.removeAllTips();
            mInstance = null;
        }
    }

    /**
     * One guide step: the view to point at, the text shown for it, and flags that pick the action
     * string and icon in the banner.
     */
    class StepInfo {
        View target = null;

        public StepInfo(View view) {
            this(view, getTextFromView(view));
        }

        public StepInfo(View view, CharSequence title) {
            this.target = view;
            this.title = title;
        }

        /**
         * Checks run in order: launcher plus checkable gives the select string, checkable alone
         * gives the check string, and anything else, including the home-key step, gives the touch
         * string.
         */
        public int getAction() {
            int res = R.string.set_default_lead_in_touch;
            if (isLauncher && isCheckable) {
                res = R.string.set_default_lead_in_select;
            } else if (isCheckable) {
                res = R.string.set_default_lead_in_check;
            }
            return res;
        }

        /**
         * Launcher wins over checkable, checkable over home key, and the touch icon is the
         * fallback; a launcher step that is also checkable therefore gets the logo icon.
         */
        public int getIcon() {
            int res = R.drawable.resolver_guide_touch;
            if (isLauncher) {
                res = R.drawable.resolver_guide_logo;
            } else if (isCheckable) {
                res = R.drawable.resolver_guide_check;
            } else if (isHomeKey) {
                res = R.drawable.resolver_guide_homekey;
            }
            return res;
        }

        CharSequence title = null;
        boolean isLauncher = false;
        boolean isCheckable = false;
        boolean isHomeKey = false;
    }

    /**
     * Slots by role: 0 is a checkbox option, 1 the list entry showing the app name, 2 a
     * non-checkbox option button and 3 the allow button; unused slots stay null.
     */
    private StepInfo[] mStepInfos = new StepInfo[4];
    /**
     * Windows currently on screen: slot n holds the overlay for the nth shown step, while banner
     * mode puts its single view in slot 0.
     */
    private View[] mGuideTipsArr = new View[4];

    private void findViewByText(View view, String text) {
        findViewByText(view, text, 0);
    }

    /**
     * Walks the whole tree depth-first. depth is the nesting depth and is used only in the log
     * line. A later match overwrites slot 1.
     */
    private void findViewByText(View parent, String text, int depth) {
        // The cast requires the caller to pass a ViewGroup; nested groups are reached through the
        // recursive call below.
        ViewGroup group = (ViewGroup) parent;
        Rect rect = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View childView = group.getChildAt(i);
            CharSequence childText = "";
            if ((childView instanceof TextView)) {
                childText = ((TextView) childView).getText();
                if (text.equals(childText)) {
                    View view;
                    // climb up to the list item; give up when the list can't be reached
                    for (view = childView; !(view.getParent() instanceof AbsListView); view = (View) view.getParent()) {
                        // On API 15 and lower, any climb that needs at least one step is abandoned
                        // here, so those versions use the LinearLayout fallback instead.
                        if (view.getParent() == null
                                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                                || view.getParent() instanceof ViewRootImpl) {
                            view = null;
                            break;
                        }
                    }
                    if (view == null) {
                        view = childView;
                        // Walks upward from the TextView to its nearest LinearLayout ancestor;
                        // this assumes one exists, because no null check guards the walk.
                        while (!(view instanceof LinearLayout)) {
                            view = (View) view.getParent();
                        }
                    }
                    // The match becomes the launcher step, taking the searched text as its title
                    // instead of the matched view's own text.
                    mStepInfos[1] = new StepInfo(view, text);
                    mStepInfos[1].isLauncher = true;
                }
            }
            childView.getGlobalVisibleRect(rect);
            // The log line has the form depth!class#text$resource-name@visible-rect for every
            // child, whether or not it matched.
            Log.d(getClass().getSimpleName(),
                    ""
                            + depth
                            + "!"
                            + childView.getClass().getName()
                            + "#"
                            + childText
                            + "$"
                            + getResName(childView)
                            + "@"
                            + rect);
            if ((childView instanceof ViewGroup))
                findViewByText(childView, text, depth + 1);
        }
    }

    public static ResolverTips getInstance() {
        return getInstance(null);
    }

    /**
     * A null context keeps whatever contexts were stored earlier, so later no-argument calls
     * depend on one earlier call that passed a context.
     */
    public static ResolverTips getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ResolverTips();
        }
        if (context != null) {
            mInstance.mContext = context.getApplicationContext();
            mInstance.mLauncherContext = context;
        }
        return mInstance;
    }


    private String getResName(View view) {
        int resId = view.getId();
        String name = "false";
        // View.NO_ID is -1, so views without an id log "false" instead of a resource name.
        if (resId > 0)
            name = mContext.getResources().getResourceName(resId);
        return name;
    }

    /**
     * Returns an empty sequence for views that are not TextViews, or whose text is null, so step
     * titles are never null.
     */
    final CharSequence getTextFromView(View view) {
        CharSequence sequence = null;
        if (view instanceof TextView)
            sequence = ((TextView) view).getText();
        if (sequence == null)
            sequence = "";
        return sequence;
    }

    /**
     * iconId is the drawable placed left of the title. titleFormatId is a string resource with
     * one format argument, filled with title.
     */
    private void setGuideViewTitle(View guideView, int iconId, int titleFormatId, CharSequence title) {
        TextView titleView = (TextView) guideView.findViewById(R.id.title);
        // The format string's single argument is the title, for example the app name for the
        // launcher step.
        titleView.setText(String.format(mContext.getResources().getString(titleFormatId), new Object[]{title}));
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    @SuppressLint("InflateParams")
    private void showAlertWindow(View view, CharSequence object, int index) {
        int[] location = new int[2];
        Rect rect = new Rect();

        int headerHeight = (int) mContext.getResources().getDimension(R.dimen.resolver_guide_header);
        int boardHeight = (int) mContext.getResources().getDimension(R.dimen.resolver_guide_board);

        view.getGlobalVisibleRect(rect);
        view.getLocationOnScreen(location);
        // The rectangle keeps the view's screen position but uses its visible size, and its top
        // moves up by the header height minus the board height. Example: location (0, 800),
        // visible size 720x120, header 60 and board 20 give (0, 760, 720, 920).
        rect.set(location[0], location[1] - headerHeight + boardHeight,
                location[0] + rect.width(), location[1]
                        + rect.height());

        Log.d(getClass().getSimpleName(), rect.toString());

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View guideView = layoutInflater.inflate(R.layout.resolver_guide_tips_step, null);
        // index is the position among shown steps, not the slot number, so a lone slot-2 step
        // still gets the step-one icon and text; an index above 3 gets no title.
        if (index == 0) {
            setGuideViewTitle(guideView, R.drawable.resolver_guide_step1,
                    R.string.set_default_lead_in_step1, object);
        } else if (index == 1) {
            setGuideViewTitle(guideView, R.drawable.resolver_guide_step2,
                    R.string.set_default_lead_in_step2, object);
        } else if (index == 2) {
            setGuideViewTitle(guideView, R.drawable.resolver_guide_step3,
                    R.string.set_default_lead_in_step3, object);
        } else if (index == 3) {
            setGuideViewTitle(guideView, R.drawable.resolver_guide_step4,
                    R.string.set_default_lead_in_step4, object);
        }
        WindowManager windowManager = (WindowManager)
                mContext.getSystemService(Context.WINDOW_SERVICE);
        // Stored before the window is added so that removeAllTips can take it down later.
        mGuideTipsArr[index] = guideView;
        AlertWindow.alertWindow(windowManager, guideView, rect);

        // Each tip fades in over 900 ms after a 1000 ms delay plus 900 ms per earlier step, so
        // index 0 starts at 1000 ms and index 3 at 3700 ms.
        AnimatorUtils.alphaAppearance(guideView.findViewById(R.id.title),
                ANIMATION_DURATION,
                ANIMATION_DELAY + index * ANIMATION_DURATION);
        AnimatorUtils.alphaAppearance(guideView.findViewById(R.id.bg),
                ANIMATION_DURATION,
                ANIMATION_DELAY + index * ANIMATION_DURATION);

        Log.d(getClass().getSimpleName(), rect.toString());
    }

    /**
     * Pairs of id name and package, tried in order with getIdentifier; the first pair whose view
     * exists in the tree wins.
     */
    private static final String[][] mAllowResIDNameArr = {
            {"allow_button", "com.lge"},
            {"allow_button", "android"},
    };

    private void showAllow(View view) {
        Resources resource = mContext.getResources();
        for (int i = 0; i < mAllowResIDNameArr.length; i++) {
            int resId = resource.getIdentifier(
                    mAllowResIDNameArr[i][0], "id",
                    mAllowResIDNameArr[i][1]);
            if (resId > 0) {
                View findView = view.findViewById(resId);
                if (findView != null) {
                    mStepInfos[3] = new StepInfo(findView);
                    return;
                }
            }
        }
    }

    /**
     * Same (id name, package) layout as the allow table. Unlike that table, a later hit can
     * overwrite an earlier one, because the loop only ends early on a checked box or when the
     * select_bar_cb id exists.
     */
    private static final String[][] mSetAsDefaultResIDNameArr = {
            {"oppo_resolver_checkbox_option", "oppo"},
            {"always_option", "android.miui"},
            {"select_bar_cb", "android"},
            {"alwaysUse", "com.lge"},
            {"alwaysUse", "android"},
            {"amigo_button_always", "amigo"},
            {"button_always", "android"},
            {"mz_alwaysUse", "flyme"},
            {"mz_alwaysUse", "android"},
            {"nubia_button_always", "nubia"},
            {"romui_v2_button_always", "lenovo"},
            {"v5_always_option", "miui"}
    };

    private void showDefault(View view) {
        Resources resource = mContext.getResources();

        for (int i = 0; i < mSetAsDefaultResIDNameArr.length; i++) {
            int resId
                    = resource.getIdentifier(
                    mSetAsDefaultResIDNameArr[i][0], "id",
                    mSetAsDefaultResIDNameArr[i][1]
            );
            if (resId > 0) {
                View findView = view.findViewById(resId);

                // Fallback for devices whose Build.BRAND matches: it looks up the platform button2
                // id when the named view is absent from the tree.
                if (findView == null && Build.BRAND.equalsIgnoreCase("Samsung")) {
                    //Samsung
                    findView = view.findViewById(
                            mContext.getResources().getIdentifier("button2", "id", "android")
                    );
                }

                if (findView != null) {
                    // An already checked box needs no step, so the search ends without recording
                    // one.
                    if ((findView instanceof CheckBox) && ((CheckBox) findView).isChecked()) {
                        return;
                    }
                    StepInfo step = new StepInfo(findView);

                    if ((findView instanceof CheckBox)) {
                        step.isCheckable = true;
                        mStepInfos[0] = step;
                    } else {
                        // A plain button goes to slot 2 and marks the launcher step, if already
                        // found, as checkable; this works only because showStepTips(View) calls
                        // findViewByText first.
                        mStepInfos[2] = step;
                        if (mStepInfos[1] != null)
                            mStepInfos[1].isCheckable = true;
                    }

                    // When the platform defines select_bar_cb, the step points at the control's
                    // parent and takes its title from select_bar_title, and the search stops.
                    if (resource.getIdentifier("select_bar_cb", "id", "android") > 0) {
                        step.target = (View) findView.getParent();
                        TextView textView = (TextView) view
                                .findViewById(resource.getIdentifier("select_bar_title", "id", "android"));
                        if (textView != null) {
                            step.title = textView.getText();
                        }
                        return;
                    }
                }
            }
        }


    }

    @SuppressLint("InflateParams")
    private void showTopTips(StepInfo[] steps) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        View rootView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.resolver_guide_tips_top, null);

        int index = 0;
        // index counts only non-null steps, so banner rows 1, 2, ... are filled in order with no
        // gaps even when slots are empty.
        for (int i = 0; i < steps.length; i++) {

            StepInfo step = steps[i];
            if (step != null) {
                index++;
                Resources resources = mContext.getResources();

                String tipsName = "resolver_guide_top_tips" + index;
                // Row ids and step icons are resolved by name in this app's package; a missing row
                // id finds no view, and that step is skipped silently.
                int tipsId = resources.getIdentifier(tipsName, "id", mContext.getPackageName());
                int stepIconId = resources.getIdentifier("resolver_guide_step" + index,
                        "drawable",
                        mContext.getPackageName());

                View tipView = rootView.findViewById(tipsId);
                if (tipView != null) {
                    ((ImageView) tipView.findViewById(R.id.index)).setImageResource(stepIconId);
                    ((TextView) tipView.findViewById(R.id.action)).setText(step.getAction());
                    ((ImageView) tipView.findViewById(R.id.icon)).setImageResource(step.getIcon());
                    ((TextView) tipView.findViewById(R.id.object)).setText(step.title);
                    tipView.setVisibility(View.VISIBLE);
                    AnimatorUtils.alphaAppearance(tipView,
                            ANIMATION_DURATION,
                            ANIMATION_DELAY + (index - 1) * ANIMATION_DURATION);
                }


            }
        }
        // Banner mode uses slot 0 for the whole banner, since one window holds every row.
        mGuideTipsArr[0] = rootView;
        AlertWindow.alertWindow(windowManager, rootView,
                WindowManager.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.resolver_guide_height));
    }


    private static final int TIPS_AUTO_TIMEOUT = 5000;

    /**
     * Arms the removal of the tips: through a watch when a monitor is available, otherwise through
     * a delayed message 2.
     */
    private void startMonitor(String packageName, String className) {
        if (HomeLauncherManager.init(mContext).isMonitorAvailable()) {
            ComponentName componentName = new ComponentName(
                    packageName,
                    className
            );

            // message 1 is sent once the watched activity is in the foreground
            HomeLauncherManager.getInstance().watch(componentName).notifyHandler(mHandler, 1);
        } else {
            //定时关闭远程Dialog
            mHandler.sendEmptyMessageDelayed(2, TIPS_AUTO_TIMEOUT);
        }

    }


    /**
     * Created with the Looper of the thread that builds the instance. Message 1 restarts the
     * default-launcher retry and then removes the tips; message 2 only removes them.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DefaultLauncherRetry.start(mLauncherContext);
                    removeAllTips();
                    break;

                case 2:
                    removeAllTips();
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        Activity resolver = mActivity;
        View decorView = resolver.getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // The decor view is only set to GONE, not detached, so the scan below can still walk its
        // children before the activity finishes.
        decorView.setVisibility(View.GONE);
        resolver.getApplicationContext()
                .startActivity(DefaultLauncherUtils.getHomeIntent(resolver));

        // Uses the no-argument getInstance, so a context must already be stored.
        ResolverTips.getInstance().showStepTips(decorView);
        resolver.finish();
    }

    public void removeAllTips() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        for (int i = 0; i < mGuideTipsArr.length; i++) {
            if (mGuideTipsArr[i] != null) {
                AlertWindow.removeWindow(windowManager, mGuideTipsArr[i]);
                mGuideTipsArr[i] = null;
            }
        }
        // A fresh step array keeps stale steps out of the next round.
        mStepInfos = new StepInfo[4];
    }

    public void setResolverActivity(Activity resolverActivity) {
        this.mActivity = resolverActivity;
    }


    /**
     * The steps carry no view. That is acceptable only because showTopTips reads title and flags,
     * never the target view.
     */
    public void showHuaweiTips() {
        Resources resource = mContext.getResources();
        mStepInfos[0] = new StepInfo(null, resource.getText(R.string.app_name));
        mStepInfos[0].isLauncher = true;
        mStepInfos[0].isCheckable = true;

        mStepInfos[1] = new StepInfo(null,
                resource.getText(R.string.set_default_lead_in_change)
        );

        showTopTips(mStepInfos);
        startMonitor("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
    }

    /**
     * The banner shows two rows: row one takes the logo icon and select action, and row two takes
     * the home-key icon and touch action. The monitor then watches the settings activity named
     * below.
     */
    public void showLollipopTips() {
        Resources resource = mContext.getResources();

        mStepInfos[0] = new StepInfo(null, resource.getText(R.string.app_name));
        mStepInfos[0].isLauncher = true;
        mStepInfos[0].isCheckable = true;

        mStepInfos[1] = new StepInfo(null,
                resource.getText(R.string.set_default_lead_in_home)
        );
        mStepInfos[1].isHomeKey = true;

        showTopTips(mStepInfos);
        startMonitor("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
    }

    /**
     * The order matters: the name search fills slot 1 before showDefault may flag it checkable,
     * and the search is skipped when a last chosen activity exists.
     */
    public void showStepTips(View resolverRootView) {
        boolean isHavingLastChosenActivity = DefaultLauncherUtils.isLastChosenActivity(mContext);
        if (!isHavingLastChosenActivity) {
            findViewByText(resolverRootView, resolverRootView.getResources().getString(R.string.app_name));
        }
        showDefault(resolverRootView);
        showAllow(resolverRootView);

        if (isShowTopTips && !isHavingLastChosenActivity) {
            showTopTips(mStepInfos);
        } else {
            showStepTips(mStepInfos);
        }
        // Watches the superclass of the activity set through setResolverActivity, so that activity
        // must be set before this call.
        startMonitor("android", mActivity.getClass().getSuperclass().getName());
    }

    /**
     * Every non-null step must carry a target view, because the log call and the parent check
     * dereference it.
     */
    public void showStepTips(StepInfo[] steps) {
        int index = 0;
        for (int i = 0; i < steps.length; i++) {
            StepInfo step = steps[i];
            if (step != null) {
                Log.d("showStepTips", step.target.getClass().toString());
                // On API 11 and lower, a target whose parent is not an AbsListView is replaced by
                // that parent before the overlay is placed.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB
                        && !(step.target.getParent() instanceof AbsListView))
                    step.target = (View) step.target.getParent();

                showAlertWindow(step.target, step.title, index);
                index++;
            }

        }
    }


}
