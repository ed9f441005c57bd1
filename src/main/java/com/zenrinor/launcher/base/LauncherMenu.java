/*
 * Runs the launcher's bottom menu overlay. A panel is inflated at the bottom of this frame. Each
 * open refreshes the badge dots, takes a quarter-size screenshot of the window and blurs it into
 * this view's background. Open and close either set visibility and state directly or go through
 * animateMenu, whose two package listeners slide the panel, fade the background and then settle
 * state from previousState. Item clicks are logged, run their action and then close the menu;
 * screen edit instead closes first and returns. The show, hide and click paths all read launcher,
 * so setLauncher must run before any of them.
 */
package com.zenrinor.launcher.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.InsettableFrameLayout;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherPanel;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.preference.SettingsActivity;
import com.zenrinor.launcher.share.ShareDialog;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;
import com.zenrinor.launcher.util.FontLoader;
import com.zenrinor.launcher.widget.WidgetsContainerView;
import com.zenrinor.setdefault.DefaultLauncherResolver;
import com.zenrinor.setdefault.resolver.DefaultLauncherUtils;

/**
 * Bottom menu overlay. STATUS_BAR_SHOWN means the menu is closed and STATUS_BAR_SCRIM_SHOWN means
 * it is open (see isOpen). STATUS_BAR_HIDING lasts only while animateMenu runs.
 */
public class LauncherMenu extends InsettableFrameLayout implements View.OnClickListener {
    private Launcher launcher;

    /**
     * The panel inflated in init. The animation slides it, and its top edge marks where outside
     * taps begin.
     */
    LinearLayout menuContainer;

    private LinearLayout wallpaperItem;
    private LinearLayout themeItem;
    private TextView widgetsItem;
    private TextView settingItem;
    private TextView desktopSettingItem;
    private TextView setDefaultItem;
    private TextView feedbackItem;
    private TextView screenEditItem;
    /**
     * Background drawable that the menu animation fades. onFinishInflate sets it to the layout
     * background, and each successful blur replaces it.
     */
    Drawable blurDrawable;

    private LinearLayout shareItem;
    private WidgetsContainerView widgetsView;
    /**
     * The panel's measured height, recorded on each size change of this view.
     */
    private int menuHeight;

    /**
     * Peak background alpha for the open menu: 255 after a successful blur, 220 otherwise. The
     * animation fraction scales this value.
     */
    int menuAlpha;

    static final int STATUS_BAR_SHOWN = 0;
    static final int STATUS_BAR_SCRIM_SHOWN = 2;
    // Set while the show/hide animation runs.
    private static final int STATUS_BAR_HIDING = 1;

    /**
     * Read by toggle, isOpen and animateMenu; written by setMenuShown, animateMenu and
     * MenuAnimatorListener.
     */
    int state;
    private WallpaperManager wallpaperManager;
    /**
     * Quarter-size window screenshot taken by setMenuShown. blurWallpaper does nothing while it is
     * null.
     */
    private Bitmap wallpaperBitmap;
    /**
     * Saved by animateMenu just before it switches to STATUS_BAR_HIDING, so it always holds SHOWN
     * or SCRIM_SHOWN. MenuAnimatorListener uses it to pick the final state.
     */
    int previousState;

    private ImageView sharePoint;
    private ImageView wallpaperPoint;
    private ImageView themePoint;
    /**
     * Bounce pulse on the set-default item, built in onFinishInflate and started by
     * MenuAnimatorListener when an animated open ends.
     */
    Animator fadeAnimator;

    public LauncherMenu(Context context, AttributeSet attrs) {

        super(context, attrs);

        // init runs inside the constructor, so menuContainer already exists when onFinishInflate
        // applies the font to it.
        init();
    }

    /**
     * Draws the screenshot over the launcher's wallpaper bitmap at the origin, stack-blurs the
     * result with the given radius, darkens it and sets it as this view's background. Returns
     * false and leaves the background unchanged when either bitmap is null.
     */
    private boolean blurWallpaper(int radius) {
        boolean blurSucceed = false;
        if (wallpaperBitmap != null) {
            Bitmap src = launcher.getWallpaperBitmap(4);
            if (src != null) {
                Canvas canvas = new Canvas(src);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawBitmap(src, 0, 0, paint);
                canvas.drawBitmap(wallpaperBitmap, 0, 0, paint);
                Bitmap bitmap = new com.enrique.stackblur.StackBlurManager(src).process(radius);
                blurDrawable = new BitmapDrawable(this.getResources(), bitmap);
                blurDrawable.setAlpha(255);
                // Multiplying by Color.GRAY scales each color channel by 0x88/0xFF, about 53%,
                // which darkens the blur.
                blurDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                setBackground(blurDrawable);
                blurSucceed = true;
            }
        }
        return blurSucceed;
    }

    /**
     * Copies the root view's drawing cache and divides both sides by scaledBy using integer
     * division. For example, a 1080x1920 root with scaledBy 4 gives a 270x480 bitmap. The cache is
     * enabled only around the copy.
     */
    private Bitmap captureScaledScreenshot(int scaledBy) {
        View rootView = launcher.getWindow().getDecorView().getRootView();
        int height = rootView.getHeight() / scaledBy;
        int width = rootView.getWidth() / scaledBy;
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createScaledBitmap(rootView.getDrawingCache(), width, height, false);
        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Adds the panel with bottom gravity and starts the menu closed with the unblurred alpha. The
     * item views are looked up later, in onFinishInflate.
     */
    public void init() {

        menuContainer = (LinearLayout) View.inflate(getContext(), R.layout.menu_launcher, null);
        FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        addView(menuContainer, layoutParams);

        state = STATUS_BAR_SHOWN;
        menuAlpha = 220;
        wallpaperManager = WallpaperManager.getInstance(getContext());

    }

    /**
     * Only a WidgetsContainerView reaches the launcher call. A null view, which is what
     * widgetsView holds before setLauncher, does nothing.
     */
    public void onLauncherViewTapped(LauncherPanel v) {
        if (v instanceof WidgetsContainerView) {
            launcher.pubshowWidgetsView(false, true);
        }
    }

    /**
     * While state is STATUS_BAR_HIDING neither branch matches, so a toggle during an animation is
     * ignored.
     */
    public void toggle(boolean animated) {
        if (state == STATUS_BAR_SHOWN) {
            setMenuShown(true, animated);
        } else if (state == STATUS_BAR_SCRIM_SHOWN) {
            setMenuShown(false, animated);
        }
    }

    public void setMenuShown(boolean isShown, boolean animated) {
        // During a workspace state switch the request is dropped entirely, and state and
        // visibility stay as they were.
        if (launcher.getWorkspace().isSwitchingState()) {
            return;
        }
        if (isShown) {
            // Badges and the blurred background are rebuilt on every open, before visibility or
            // state changes.
            updateRedPoints();
            wallpaperBitmap = captureScaledScreenshot(4);
            boolean blurred = blurWallpaper(10);
            // If the blur fails, the previous background stays and is faded only up to 220; a new
            // blur is faded up to fully opaque.
            if (!blurred) {
                menuAlpha = 220;
            } else {
                menuAlpha = 255;
            }
        }
        // Without animation the final state is set directly and never passes through
        // STATUS_BAR_HIDING.
        if (!animated) {
            if (isShown) {
                setVisibility(View.VISIBLE);
                state = STATUS_BAR_SCRIM_SHOWN;
            } else {
                setVisibility(View.GONE);
                state = STATUS_BAR_SHOWN;
            }
        } else {
            animateMenu(isShown);
        }
    }

    /**
     * Starts the default-launcher flow and logs that it was started from the menu.
     */
    public void setAsDefaultLauncher() {
        DefaultLauncherResolver.start(launcher);
        Analytics.sendEvent("setdefault_from_all", "menu");
    }

    /**
     * The guard reduces to two conditions: no animation is running, and a close is not requested
     * while the menu is already closed. The animator runs from 0 to 1 to open and from 1 to 0 to
     * close over 200 ms, so the update listener uses one formula for both directions.
     */
    public void animateMenu(final boolean isShowing) {
        if (state != STATUS_BAR_HIDING &&
                (!isShowing || state != STATUS_BAR_HIDING) &&
                (isShowing || state != STATUS_BAR_SHOWN)) {
            previousState = state;
            state = STATUS_BAR_HIDING;
            // This is read once per animation and is the slide distance. A panel that has not been
            // laid out yet has height 0 and does not slide.
            float initialTranslation = menuContainer.getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            if (!isShowing) {
                animator.setFloatValues(1, 0);
            }
            animator.addUpdateListener(new MenuAnimatorUpdateListener(this, initialTranslation));
            animator.addListener(new MenuAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Recomputes each badge from current state on every call. The set-default item shows only
     * while this launcher is not the default, the share dot shows until a share click is recorded,
     * and the theme and wallpaper dots show while their stored sizes are above zero; each hidden
     * one is GONE.
     */
    public void updateRedPoints() {
        if (!DefaultLauncherUtils.getDefaultLauncher(launcher).isCurrentLauncher()) {
            setDefaultItem.setVisibility(View.VISIBLE);
        } else {
            setDefaultItem.setVisibility(View.GONE);
        }
        if (!LauncherPreference.getInstance().isFirstOnclickShare()) {
            sharePoint.setVisibility(View.VISIBLE);
        } else {
            sharePoint.setVisibility(View.GONE);
        }
        if (LauncherPreference.getInstance().getThemeSize() > 0) {
            themePoint.setVisibility(View.VISIBLE);
        } else {
            themePoint.setVisibility(View.GONE);
        }
        if (LauncherPreference.getInstance().getWallpaperSize() > 0) {
            wallpaperPoint.setVisibility(View.VISIBLE);
        } else {
            wallpaperPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false during an animation in either direction, because state is then
     * STATUS_BAR_HIDING.
     */
    public boolean isOpen() {
        return state == STATUS_BAR_SCRIM_SHOWN;
    }

    @Override
    public void onClick(View v) {
        // Every click is logged with the view's resource name before the switch on its id.
        Analytics.sendEvent("launcher_menu_click", launcher.getResources().getResourceName(v.getId()));
        switch (v.getId()) {
            case R.id.menu_wallpaper:
                if (LauncherPreference.getInstance().getWallpaperSize() > 0) {
                    Analytics.sendEvent("launcher_menu_click", "click_wallpaper_update");
                }
                Intent wallpaperIntent = new Intent(getContext(), WallpaperOnlineActivity.class);
                getContext().startActivity(wallpaperIntent);
                break;
            case R.id.menu_theme:
                if (LauncherPreference.getInstance().getThemeSize() > 0) {
                    Analytics.sendEvent("launcher_menu_click", "click_theme_update");
                }
                Intent themeIntent = new Intent(getContext(), ThemeOnlineActivity.class);
                getContext().startActivity(themeIntent);
                break;
            case R.id.menu_widgets:
                // Passes the cached widgets view so that onLauncherViewTapped's type check
                // succeeds once setLauncher has run.
                onLauncherViewTapped(widgetsView);
                break;
            case R.id.menu_setting:
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getContext().startActivity(intent);
                break;
            case R.id.menu_desktop_setting:
                Intent desktopSettingsIntent = new Intent(getContext(), SettingsActivity.class);
                getContext().startActivity(desktopSettingsIntent);
                break;
            case R.id.menu_set_default:

                setAsDefaultLauncher();
                break;
            case R.id.menu_feedback:
                getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.menu_screen_edit:
                // Closes without animation before entering overview mode, then returns so the
                // shared close below does not run.
                setMenuShown(false, false);
                launcher.showOverviewMode(true);
                return;
            case R.id.menu_share:
                new ShareDialog(launcher, ShareDialog.HOME_TYPE, "", null, "launcher_menu_share").show();
                // Recording the click hides the share dot the next time updateRedPoints runs on
                // open.
                LauncherPreference.getInstance().setFirstOnclickShare(true);
                break;
        }
        // Every other case, and any unmatched id, ends here and closes the menu at once without
        // animation.
        setMenuShown(false, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The launcher is set only later (setLauncher); the font is applied with the view's own context.
        FontLoader.applyFont(getContext(), menuContainer);

        wallpaperItem = (LinearLayout) findViewById(R.id.menu_wallpaper);
        themeItem = (LinearLayout) findViewById(R.id.menu_theme);
        widgetsItem = (TextView) findViewById(R.id.menu_widgets);
        settingItem = (TextView) findViewById(R.id.menu_setting);
        desktopSettingItem = (TextView) findViewById(R.id.menu_desktop_setting);
        setDefaultItem = (TextView) findViewById(R.id.menu_set_default);
        feedbackItem = (TextView) findViewById(R.id.menu_feedback);
        screenEditItem = (TextView) findViewById(R.id.menu_screen_edit);
        shareItem = (LinearLayout) findViewById(R.id.menu_share);
        sharePoint = (ImageView) findViewById(R.id.share_red_point);
        themePoint = (ImageView) findViewById(R.id.theme_red_point);
        wallpaperPoint = (ImageView) findViewById(R.id.wallpaper_red_point);

        wallpaperItem.setOnClickListener(this);
        themeItem.setOnClickListener(this);
        widgetsItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        desktopSettingItem.setOnClickListener(this);
        setDefaultItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        screenEditItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        // Any exception here, such as a missing font file, stops the remaining typeface
        // assignments and is only logged.
        try {
            Typeface typeFace =
                    Typeface.createFromFile("/system/fonts/Roboto-Light.ttf");
            ((TextView) findViewById(R.id.menu_wallpaper_text)).setTypeface(typeFace);
            ((TextView) findViewById(R.id.menu_theme_text)).setTypeface(typeFace);
            ((TextView) findViewById(R.id.menu_share_text)).setTypeface(typeFace);
            widgetsItem.setTypeface(typeFace);
            settingItem.setTypeface(typeFace);
            desktopSettingItem.setTypeface(typeFace);
            setDefaultItem.setTypeface(typeFace);
            feedbackItem.setTypeface(typeFace);
            screenEditItem.setTypeface(typeFace);
        } catch (Exception e) {
            Log.e("DateTimeLayout", "onFinishInflate: init typeface failed");
        }
        // Starts as the layout's own background, so the animation has this drawable to fade before
        // any blur succeeds.
        blurDrawable = getBackground();

        // Scales the set-default item up to 120% and back over 500 ms with a bounce interpolator.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(setDefaultItem, pvhX, pvhY);
        animator.setDuration(500);
        animator.setInterpolator(new BounceInterpolator());
        fadeAnimator = animator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps menuHeight in step with the panel's measured height whenever this view is resized.
        menuHeight = menuContainer.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The dimmed area above the panel takes every touch; a tap there closes the menu, as Back does.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() < menuContainer.getTop() && isOpen()) {
            // A release above the panel during an animation does nothing, because isOpen is false
            // while state is STATUS_BAR_HIDING.
            setMenuShown(false, true);
        }
        super.onTouchEvent(ev);
        // Returning true marks every touch that reaches this view as handled, so it does not pass
        // to views behind the overlay.
        return true;
    }


    /**
     * Must be called before the menu is shown, hidden or clicked. It also caches the launcher's
     * widgets view for the widgets item.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        widgetsView = launcher.getWidgetsView();
    }

}
