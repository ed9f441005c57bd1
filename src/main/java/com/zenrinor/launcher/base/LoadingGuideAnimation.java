/*
 * Runs a full-screen welcome overlay on top of the launcher, with a logo, text, a choice of two
 * wallpapers and a start button. setLauncher must be called first: it looks up and sizes the
 * views, attaches click handling, creates the animators, starts a wallpaper load on a background
 * thread and schedules the fade-in sequence. Pressing start can trigger a migration from the
 * system launcher, and it saves the "seen" flags and hides the overlay. If the default wallpaper
 * was picked, it blurs the wallpaper on another thread; otherwise it releases the bitmaps at once.
 * blurWallpaper and recycleBitmaps are synchronized on this view, so a blur never runs while the
 * bitmaps are being recycled.
 */
package com.zenrinor.launcher.base;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.InsettableFrameLayout;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherConfig;
import com.zenrinor.launcher.LauncherModel;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeInfo;
import com.zenrinor.launcher.util.SettingsUtil;
import com.zenrinor.launcher.util.ViewTracker;

public class LoadingGuideAnimation extends InsettableFrameLayout implements
        View.OnClickListener {
    Launcher launcher;
    LinearLayout container;
    ImageView logoView;
    LinearLayout wallpaperContainer, comeImmediatelyContainer;
    TextView privacyPolicyText, termsText, descrText, featureText;
    Button startButton;
    /**
     * Each animator is created once in createAnimators. The animate and fade methods add a new
     * listener on every call, so calling one twice leaves two listeners on the same animator.
     */
    private ValueAnimator logoAnimator, descrAnimator, featureAnimator,
            fadeOutAnimator, entranceAnimator;
    ImageView currWallpaperView, defaultWallpaperView,
            selectedDefaultWallpaper;
    private ImageView selectedCurrWallpaper;
    /**
     * Produced by blurWallpaper and released, with the other bitmaps, by recycleBitmaps.
     */
    private Bitmap blurredBitmap;
    BitmapDrawable blurredDrawable;
    private BitmapDrawable backgroundDrawable;
    boolean finished;
    boolean animating;
    boolean loaded;
    private WallpaperManager wallpaperManager;
    private Bitmap wallpaperBitmap, defaultWallpaperBitmap, currWallpaperBitmap;
    /**
     * Pixel values from dimension resources; each range is the max dimension minus the min one,
     * e.g. 120 − 80 = 40 px.
     */
    float logoMarginTop, wallpaperMarginRange, buttonMarginRange;
    private int density, screenWidth;
    private CheckBox migrateCheckBox;

    public LoadingGuideAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the 1→0 animator for 500 ms with acceleration, so the fade starts slowly and ends fast;
     * the listener receives the view to fade.
     */
    final void fadeOutView(View v) {
        fadeOutAnimator.addUpdateListener(new FadeOutUpdateListener(this, v));
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimator.start();
    }

    /**
     * The WallpaperLoadTask gets this view and runs on its own thread, off the UI thread.
     */
    private void runInBackground() {
        new Thread(new WallpaperLoadTask(this)).start();
    }

    /**
     * Must run before any animate or fade method; until then these fields are null and those calls
     * throw NullPointerException. Only fadeOutAnimator runs downward, from 1 to 0.
     */
    private void createAnimators() {
        logoAnimator = ValueAnimator.ofFloat(0f, 1f);
        descrAnimator = ValueAnimator.ofFloat(0f, 1f);
        featureAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
        entranceAnimator = ValueAnimator.ofFloat(0f, 1f);
    }

    /**
     * Needs launcher to be set, since all resources, the wallpaper and the theme are read through
     * it.
     */
    private void initViews() {
        // Density is truncated to a whole number of at least 1. For example, 2.75 becomes 2, so the pixel sizes
        // below use whole multiples.
        density = Math.max(1, (int) launcher.getResources().getDisplayMetrics().density);
        screenWidth = launcher.getResources().getDisplayMetrics().widthPixels;
        wallpaperManager = WallpaperManager.getInstance(launcher);
        wallpaperBitmap = launcher.getWallpaperBitmap(1);
        backgroundDrawable = new BitmapDrawable(wallpaperBitmap);
        setBackground(backgroundDrawable);
        container = (LinearLayout) findViewById(R.id.container);
        // Hardware layers let the alpha animations recomposite a cached layer instead of redrawing
        // these views each frame.
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        logoView = (ImageView) findViewById(R.id.abc_logo);
        logoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        descrText = (TextView) findViewById(R.id.abc_descr);
        descrText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        featureText = (TextView) findViewById(R.id.abc_feature);
        featureText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        int logoSize = 153;
        // The logo is decoded at 153 px times the whole density, e.g. 306×306 px at density 2.
        logoView.setImageBitmap(BitmapLoader.decodeScaled(getResources(),
                R.drawable.zenrinor_logo, density * logoSize, density * logoSize));
        wallpaperContainer = (LinearLayout) findViewById(R.id.wallpaper_container);
        comeImmediatelyContainer = (LinearLayout) findViewById(R.id.come_immediately_container);
        currWallpaperView = (ImageView) findViewById(R.id.curr_wallpaper);
        defaultWallpaperView = (ImageView) findViewById(R.id.default_wallpaper);
        selectedCurrWallpaper = (ImageView) findViewById(R.id.selected_curr_wallpaper);
        privacyPolicyText = (TextView) findViewById(R.id.privacy_policy);
        privacyPolicyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        startButton = (Button) findViewById(R.id.come_immediately);
        termsText = (TextView) findViewById(R.id.loading_anim_terms);
        termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ThemeInfo tinfo = (ThemeInfo) LauncherConfig.getInstance()
                .getThemeManager().getCurrentModel();
        defaultWallpaperBitmap = BitmapLoader.decodeScaled(
                tinfo.getWallpaperPackage(), tinfo.getWallpaperResId(), density * 132, density * 185);
        defaultWallpaperView.setImageBitmap(defaultWallpaperBitmap);
        // Integer division: a 1080 px wide screen at density 2 gives 1080 / 264 = 4. The result is
        // 0 if one thumbnail width is wider than the screen.
        currWallpaperBitmap = launcher.getWallpaperBitmap(screenWidth / (density * 132));
        currWallpaperView.setImageBitmap(currWallpaperBitmap);
        selectedCurrWallpaper = (ImageView) findViewById(R.id.selected_curr_wallpaper);
        selectedDefaultWallpaper = (ImageView) findViewById(R.id.selected_default_wallpaper);
        // Every animated part starts fully transparent, so nothing shows before its animator
        // raises the alpha.
        logoView.setAlpha(0f);
        descrText.setAlpha(0f);
        featureText.setAlpha(0f);
        wallpaperContainer.setAlpha(0);
        comeImmediatelyContainer.setAlpha(0);
        logoMarginTop = launcher.getResources()
                .getDimensionPixelSize(R.dimen.abc_logo_margin_top);
        wallpaperMarginRange = launcher.getResources().getDimensionPixelSize(
                R.dimen.wallpaper_margin_bottom_max)
                - launcher.getResources().getDimensionPixelSize(
                R.dimen.wallpaper_margin_bottom_min);
        buttonMarginRange = launcher.getResources()
                .getDimensionPixelSize(R.dimen.start_button_margin_bottom_max)
                - launcher.getResources().getDimensionPixelSize(
                R.dimen.start_button_margin_bottom_min);
        ViewTracker.track(launcher, this);
    }

    /**
     * Runs for 700 ms. The AnticipateOvershoot curve, with tension 2.5, first dips below 0 and
     * then passes 1 before settling, so the entrance pulls back and springs past its end.
     */
    final void animateEntrance() {
        entranceAnimator.addUpdateListener(new EntranceUpdateListener(this));
        entranceAnimator.addListener(new EntranceEndListener(this));
        entranceAnimator.setDuration(700);
        entranceAnimator.setInterpolator(new AnticipateOvershootInterpolator(2.5f));
        entranceAnimator.start();
    }

    private void migrateFromSystemLauncher() {
        Log.d(getClass().getSimpleName(), "migrateFromSystemLauncher");
        LauncherModel model = launcher.getModel();
        // Resets the model and binds a screen, then records with apply, which saves in the
        // background, that the user's old data was migrated.
        model.resetState(false, true);
        model.bindScreen(-1001, 3);
        String preferencesName = LauncherConfig.getPreferencesName();
        SharedPreferences.Editor editor = launcher.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("launcher.user_migrated_from_old_data", true);
        editor.apply();
    }

    private void openTermsOfService() {
        // If no app can open the link, startActivity throws; the exception is only printed, so a
        // tap on the link cannot crash the launcher.
        try {
            Uri uri = Uri.parse("http://www.home-screen.example/terms-of-service/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            launcher.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPrivacyPolicy() {
        try {
            Uri uri = Uri.parse("http://www.home-screen.example/privacy/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            launcher.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flags are saved with commit, which writes synchronously, so they are stored before the
     * overlay's bitmaps are released and the finish step runs. The finish runnable is posted 20 ms
     * later, after which fullscreen is turned off.
     */
    private void dismiss() {
        setVisibility(GONE);
        String preferencesName = LauncherConfig.getPreferencesName();
        SharedPreferences sp = launcher.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("start_launcher_travel", true);
        editor.putBoolean("cling_gel.workspace.dismissed", true);
        editor.commit();
        // Blurring happens only when the default wallpaper is the selected one.
        // The blur runs on another thread and reads wallpaperBitmap, so BlurTask releases the
        // bitmaps once it is done; otherwise they are released here.
        if (selectedDefaultWallpaper.getVisibility() == VISIBLE)
            blurInBackground();
        else
            recycleBitmaps();

        postDelayed(new FinishRunnable(this), 20);

        launcher.toggleFullscreen(false);
    }

    /**
     * Shares the lock with blurWallpaper, so a running blur finishes before its source bitmap is
     * recycled. Each field is nulled after recycling, so a second call does nothing. System.gc
     * only requests a collection.
     */
    final synchronized void recycleBitmaps() {
        if (wallpaperBitmap != null) {
            wallpaperBitmap.recycle();
        }

        if (defaultWallpaperBitmap != null) {
            defaultWallpaperBitmap.recycle();
        }

        if (currWallpaperBitmap != null) {
            currWallpaperBitmap.recycle();
        }

        if (blurredBitmap != null) {
            blurredBitmap.recycle();
        }

        wallpaperBitmap = null;
        defaultWallpaperBitmap = null;
        currWallpaperBitmap = null;
        blurredBitmap = null;
        System.gc();
    }

    private void blurInBackground() {
        new Thread(new BlurTask(this)).start();
    }

    /**
     * Blurs with radius 10. Multiplying by 0xff888888 scales each colour channel by 136/255, about
     * 53%, which darkens the blur; alpha 255 keeps it opaque. If the bitmaps were already
     * recycled, the wallpaper field is null and no blur is made.
     */
    final synchronized void blurWallpaper() {
        if (wallpaperBitmap != null) {
            blurredBitmap = new com.enrique.stackblur.StackBlurManager(wallpaperBitmap).process(10);
            blurredDrawable = new BitmapDrawable(getResources(), blurredBitmap);
            blurredDrawable.setAlpha(255);
            blurredDrawable.setColorFilter(0xff888888,
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The sequence starts after a 125 ms delay on this view's message queue, not at once.
     */
    public void startAnimations() {
        postDelayed(new StartAnimationRunnable(this), 125);
    }

    /**
     * The logo, description and feature fades each run linearly for 500 ms on their own 0→1
     * animator, with their own alpha listener.
     */
    public void animateLogo() {
        logoAnimator.addUpdateListener(new LogoAlphaListener(this));
        logoAnimator.setDuration(500);
        logoAnimator.setInterpolator(new LinearInterpolator());
        logoAnimator.setTarget(logoView);
        logoAnimator.start();
    }

    public void animateDescr() {
        descrAnimator.addUpdateListener(new DescrAlphaListener(this));
        descrAnimator.setDuration(500);
        descrAnimator.setInterpolator(new LinearInterpolator());
        descrAnimator.setTarget(descrText);
        descrAnimator.start();
    }

    public void animateFeature() {
        featureAnimator.addUpdateListener(new FeatureAlphaListener(this));
        featureAnimator.addListener(new FeatureEndListener(this));
        featureAnimator.setDuration(500);
        featureAnimator.setInterpolator(new LinearInterpolator());
        featureAnimator.setTarget(featureText);
        featureAnimator.start();
    }

    /**
     * The two wallpaper thumbnails act as a single choice: showing one check mark hides the other.
     * That visibility is what dismiss later reads to decide whether to blur.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_wallpaper:
                selectedDefaultWallpaper.setVisibility(VISIBLE);
                selectedCurrWallpaper.setVisibility(GONE);
                Analytics.trackEvent("welcome_page",
                        "welcome_click", "default_wallpaper");
                break;
            case R.id.curr_wallpaper:
                selectedCurrWallpaper.setVisibility(VISIBLE);
                selectedDefaultWallpaper.setVisibility(GONE);
                Analytics.trackEvent("welcome_page",
                        "welcome_click", "current_wallpaper");
                break;
            case R.id.privacy_policy:
                openPrivacyPolicy();
                Analytics.trackEvent("welcome_page",
                        "welcome_click", "privacy_policy");
                break;
            case R.id.loading_anim_terms:
                openTermsOfService();
                Analytics.trackEvent("welcome_page",
                        "welcome_click", "service_terms");
                break;
            case R.id.come_immediately:
                // migrateCheckBox is only looked up when setLauncher found that migration is
                // needed, so null here means the option was never offered; analytics reports that
                // as "unsupported".
                if (migrateCheckBox != null && migrateCheckBox.isChecked()) {
                    migrateFromSystemLauncher();
                }
                Analytics.trackEvent("welcome_page",
                        "welcome_migrate",
                        migrateCheckBox == null ? "unsupported" : String.valueOf(migrateCheckBox.isChecked()));
                dismiss();
                ((ZenriNor)launcher).onResume();
                SettingsUtil.saveFlag(launcher, "agree");
                Analytics.trackEvent("welcome_page",
                        "welcome_click", "agree");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Touches that no child view takes are consumed here, so they never reach the launcher beneath
     * the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * The order matters. The launcher is stored before initViews reads through it, and the
     * checkbox is set up first. The animators are created before startAnimations posts its delayed
     * start. The launcher's loading image is hidden so it does not show through the overlay.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        this.launcher.getLauncherLoadingImage().setVisibility(View.INVISIBLE);
        if (launcher.getModel().isMigrationNeeded(launcher)) {
            migrateCheckBox = (CheckBox) findViewById(R.id.migrate);
            migrateCheckBox.setVisibility(View.VISIBLE);
            migrateCheckBox.setChecked(false);
        }
        initViews();
        defaultWallpaperView.setOnClickListener(this);
        currWallpaperView.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        termsText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        createAnimators();
        runInBackground();
        startAnimations();
    }

}
