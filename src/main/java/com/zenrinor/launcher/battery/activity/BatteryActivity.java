/*
 * Shows a full-screen charging screen over the lock screen, with a circular battery gauge,
 * charging-stage indicators, and the clock and date over the wallpaper; at most once per interval
 * it also shows a native ad in a draggable layout. onCreate sets up the window, views and a
 * receiver, after which BatteryStateReceiver drives onBatteryChanged and refreshTimeText. The ad
 * path runs from createSwipeLayout to BatteryAdListener, then to loadCoverImage and loadIconImage,
 * then to animateAdIn. Dragging the ad or a failed load calls resetLayoutsAfterAd, and its
 * ResetLayoutListener may record the show time that shouldShowAds checks. The settings fragment is
 * placed over the content and turns swipe-back off until it is popped.
 */
package com.zenrinor.launcher.battery.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.battery.setting.BatterySettingFragment;
import com.zenrinor.launcher.battery.util.BatteryPrefs;
import com.zenrinor.launcher.battery.util.BatteryUtils;
import com.zenrinor.launcher.battery.view.CircularProgress;
import com.zenrinor.launcher.battery.view.DragAdViewLayout;
import com.zenrinor.launcher.battery.view.DragEdge;
import com.zenrinor.launcher.battery.view.FlashTextView;
import com.zenrinor.launcher.battery.view.SwipeBackActivity;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.ImageRequest;

/**
 * Extends SwipeBackActivity; its swipe layout is given the ad drag layout when ads are due, and
 * pull-to-back is switched off while settings are open.
 */
public class BatteryActivity extends SwipeBackActivity {
    private Resources resources;
    private FlashTextView unlockTipsText;
    private CircularProgress progressBar;
    private TextView timeText, dateText, speedText, continuousText, trickleText, chargingTimeText,
            chargingPercentText, centerPercentText;
    private ImageView stateImage, animImage, bgImage;
    private LinearLayout centerPercentLayout, stateLayout, chargingStateLayout;
    private FrameLayout progressLayout;
    private Animator chargingAnimator;
    private BatteryStateReceiver batteryReceiver;

    /**
     * Assigned only in createSwipeLayout when ads are due. Every user of this field
     * (AdDragCallback, resetLayoutsAfterAd, the ad and animation listeners) is reached only
     * through callbacks registered on that same path.
     */
    DragAdViewLayout dragLayout;

    private RelativeLayout adLayout;
    ImageView adImage;
    ImageView adIconImage;
    TextView adTitleText;
    TextView adSummaryText;

    /**
     * Pixel sizes read in createSwipeLayout; the image listeners crop downloads to them, so they
     * must be set before any ad image arrives.
     */
    int iconSize;
    int coverWidth;
    int coverHeight;

    // Minimum time between two ad displays
    private static long adIntervalMillis = 24 * 60 * 60000;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because the context may not be an activity; does nothing when
     * the battery lock preference is off.
     */
    public static void launch(Context context) {
        if (BatteryPrefs.isBatteryLockEnabled(context)) {
            Intent intent = new Intent(context, BatteryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Colors a charging-time string in two parts: white for the leading
     * battery_full_time_start_text prefix and gray for the rest. Both span ends use the prefix
     * length, so the text must begin with that prefix and be at least as long as it.
     */
    private SpannableStringBuilder buildFullTimeText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan fcsGray = new ForegroundColorSpan(resources.getColor(R.color.settings_set_def_text_color));
        String in = resources.getString(R.string.battery_full_time_start_text);
        ssb.setSpan(fcs, 0, in.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(fcsGray, in.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    void onBatteryChanged(Intent intent) {
        // Missing extras default to 0; BatteryUtils.getPercent derives the percent used by every
        // view below from level and scale.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int percent = BatteryUtils.getPercent(level, scale);

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery still counts as charging, so a phone plugged in at 100% keeps the
        // charging layout; any other status, including a missing one, shows the plain percent
        // layout.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        progressBar.setCircularProgress(percent);
        progressBar.setProgressColor(BatteryUtils.getTextColor(resources, percent));
        updateIndicatorColors(percent);
        chargingPercentText.setText(percent + "%");
        if (isCharging) {
            // Starting only when the animator is not already running keeps repeated battery
            // broadcasts from restarting the animation.
            if (!chargingAnimator.isRunning()) {
                animImage.setVisibility(View.VISIBLE);
                chargingAnimator.start();
            }
            stateImage.setVisibility(View.VISIBLE);
            centerPercentLayout.setVisibility(View.INVISIBLE);

            chargingTimeText.setVisibility(View.VISIBLE);
            chargingPercentText.setVisibility(View.VISIBLE);
            String chargingText = BatteryUtils.getChargingText(getApplicationContext(), intent, percent);
            // Three cases: an empty text hides the time line, the exact battery_is_full string is
            // shown as it is, and anything else is styled by buildFullTimeText.
            if (TextUtils.isEmpty(chargingText)) {
                chargingTimeText.setVisibility(View.INVISIBLE);
            } else if (resources.getString(R.string.battery_is_full).equals(chargingText)) {
                chargingTimeText.setText(chargingText);
            } else {
                chargingTimeText.setText(buildFullTimeText(chargingText));
            }
        } else {
            // Cancels only when the animator is running, mirroring the start guard, and hides
            // animImage along with it.
            if (chargingAnimator.isRunning()) {
                animImage.setVisibility(View.INVISIBLE);
                chargingAnimator.cancel();
            }
            stateImage.setVisibility(View.INVISIBLE);
            centerPercentLayout.setVisibility(View.VISIBLE);
            centerPercentText.setText(String.valueOf(percent));

            chargingTimeText.setVisibility(View.INVISIBLE);
            chargingPercentText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lights up the three charging stages by percent and shows the current stage in stateImage.
     * Below 80 only speed is tinted; from 80 to 94 speed and continuous are tinted; at 95 and
     * above all three are tinted. For example, 85 takes the middle branch, so stateImage shows the
     * continuous icon and the trickle label stays white.
     */
    private void updateIndicatorColors(int percent) {
        Drawable speedDrawable, continuousDrawable, trickleDrawable;
        if (percent < 80) {
            speedDrawable = BatteryUtils.getTintedDrawable(resources, resources.getDrawable(R.drawable.battery_charging_speed), percent);
            continuousDrawable = BatteryUtils.getDefaultDrawable(resources.getDrawable(R.drawable.battery_continuous_normal));
            trickleDrawable = BatteryUtils.getDefaultDrawable(resources.getDrawable(R.drawable.battery_trickle_normal));
            stateImage.setImageDrawable(speedDrawable);
            speedText.setTextColor(BatteryUtils.getTextColor(resources, percent));
            continuousText.setTextColor(Color.WHITE);
            trickleText.setTextColor(Color.WHITE);
        } else if (percent < 95) {
            speedDrawable = BatteryUtils.getTintedDrawable(resources, resources.getDrawable(R.drawable.battery_charging_speed), percent);
            continuousDrawable = BatteryUtils.getTintedDrawable(resources, resources.getDrawable(R.drawable.battery_continuous_normal), percent);
            trickleDrawable = BatteryUtils.getDefaultDrawable(resources.getDrawable(R.drawable.battery_trickle_normal));
            stateImage.setImageDrawable(continuousDrawable);
            speedText.setTextColor(BatteryUtils.getTextColor(resources, percent));
            continuousText.setTextColor(BatteryUtils.getTextColor(resources, percent));
            trickleText.setTextColor(Color.WHITE);
        } else {
            speedDrawable = BatteryUtils.getTintedDrawable(resources, resources.getDrawable(R.drawable.battery_charging_speed), percent);
            continuousDrawable = BatteryUtils.getTintedDrawable(resources, resources.getDrawable(R.drawable.battery_continuous_normal), percent);
            trickleDrawable = BatteryUtils.getTintedDrawable(resources, resources.getDrawable(R.drawable.battery_trickle_normal), percent);
            stateImage.setImageDrawable(trickleDrawable);
            speedText.setTextColor(BatteryUtils.getTextColor(resources, percent));
            continuousText.setTextColor(BatteryUtils.getTextColor(resources, percent));
            trickleText.setTextColor(BatteryUtils.getTextColor(resources, percent));
        }
        // Each stage drawable is set as the top compound drawable of its label.
        speedText.setCompoundDrawablesWithIntrinsicBounds(null, speedDrawable, null, null);
        continuousText.setCompoundDrawablesWithIntrinsicBounds(null, continuousDrawable, null, null);
        trickleText.setCompoundDrawablesWithIntrinsicBounds(null, trickleDrawable, null, null);
    }

    /**
     * Sets up the ad only when the interval has passed since the last recorded dismissal. It reads
     * sizes and views, gives the drag layout to the swipe layout, and wires drag outcomes. It then
     * requests a native ad whose result arrives in BatteryAdListener.
     */
    private void createSwipeLayout() {
        if (shouldShowAds()) {
            try {
                // If getting the application instance throws, ad setup stops here; the image
                // requests later go through that instance's context.
                LauncherApp.getInstance();
            } catch (Exception e) {
                return;
            }
            iconSize = getResources().getDimensionPixelSize(R.dimen.speedup_detail_ad_icon_size);
            coverWidth = getResources().getDimensionPixelSize(R.dimen.speedup_detail_ad_cover_width);
            coverHeight = getResources().getDimensionPixelSize(R.dimen.speedup_detail_ad_cover_height);

            adLayout = (RelativeLayout) findViewById(R.id.battery_ad_main_rl);
            adImage = (ImageView) findViewById(R.id.battery_ad_iv);
            adIconImage = (ImageView) findViewById(R.id.battery_ad_icon);
            adTitleText = (TextView) findViewById(R.id.battery_ad_title);
            adSummaryText = (TextView) findViewById(R.id.battery_ad_summary);
            dragLayout = (DragAdViewLayout) findViewById(R.id.battery_main_drag_layout);
            getSwipeLayout().setRangeView(dragLayout);
            dragLayout.setOnDragListener(new AdDragCallback(this));

            AdLoader.loadNativeAd(this, BatteryUtils.getAdPlacementId(this), new BatteryAdListener(this));
        }
    }

    /**
     * Downloads the ad cover through the shared Volley queue. A max width and height of 0 make
     * Volley decode the image at full size, and CoverImageListener crops it afterwards. A null URL
     * sends no request, and failures go to AdErrorIgnoreListener.
     */
    void loadCoverImage(String coverImgUrl) {
        if (coverImgUrl != null) {
            ImageRequest request = new ImageRequest(coverImgUrl, new CoverImageListener
                    (this), 0, 0, Bitmap.Config.ARGB_8888, new AdErrorIgnoreListener(this));
            // Both ad image requests carry this tag, which the Volley queue can use to cancel them
            // as a group.
            request.setTag("batteryad");
            VolleyHelper.getInstance(LauncherApp.getInstance().getContext()).addToRequestQueue(request);
        }
    }

    /**
     * Collapses the ad: it hides the drag layout at once, then plays the three reset animators
     * together on the gauge, charging-state and state layouts, undoing animateAdIn.
     * shouldNotShowSoon goes to ResetLayoutListener: true records the show time so no ad appears
     * for the interval, and false settles the drag layout instead.
     */
    void resetLayoutsAfterAd(final boolean shouldNotShowSoon) {
        dragLayout.setVisibility(View.GONE);
        Animator animator1 = AnimatorInflater.loadAnimator(this, R.animator.battery_pb_layout_scale_reset);
        animator1.setTarget(progressLayout);
        Animator animator2 = AnimatorInflater.loadAnimator(this, R.animator.battery_percent_layout_trans_y_reset);
        animator2.setTarget(chargingStateLayout);
        Animator animator3 = AnimatorInflater.loadAnimator(this, R.animator.battery_pb_layout_trans_y_reset);
        animator3.setTarget(stateLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();

        animatorSet.addListener(new ResetLayoutListener(this, shouldNotShowSoon));
    }

    /**
     * Same flow as loadCoverImage but for the ad icon; here failures are logged and the queue is
     * obtained from the application context.
     */
    final void loadIconImage(String iconForAdUrl) {
        if (iconForAdUrl != null) {
            ImageRequest request = new ImageRequest(iconForAdUrl, new
                    IconImageListener(this), 0, 0, Bitmap.Config.ARGB_8888, new AdErrorLogListener
                    (this));
            request.setTag("batteryad");
            VolleyHelper.getInstance(LauncherApp.getInstance().getContext().getApplicationContext
                    ()).addToRequestQueue(request);
        }
    }

    /**
     * True when more than adIntervalMillis (24 * 60 * 60000 = 86,400,000 ms, one day) has passed
     * since the time stored under SHOW_ADS_KEY. With nothing stored, the default of 0 makes the
     * gap the whole current epoch time, so a first launch shows ads. A dismissal blocks ads until
     * just over 24 hours later.
     */
    private boolean shouldShowAds() {
        long latestShowTime = BatteryPrefs.getLong(getApplicationContext(), "SHOW_ADS_KEY", 0);
        return System.currentTimeMillis() - latestShowTime > adIntervalMillis;
    }

    /**
     * Lets the screen show over the keyguard and dismiss it, and hides the status bar. On API 21
     * and up the layout also extends behind the system bars, which are made transparent so the
     * wallpaper background fills the screen.
     */
    private void setImmersiveWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Called once from onCreate and then by the receiver on each minute tick or time zone change.
     */
    final void refreshTimeText() {
        timeText.setText(BatteryUtils.getTimeText(this));
        dateText.setText(BatteryUtils.getDateText(this));
    }

    /**
     * Registered at runtime because ACTION_TIME_TICK is only delivered to registered receivers.
     * The sticky ACTION_BATTERY_CHANGED is also delivered right after registration, which gives
     * the screen its first battery reading.
     */
    private void registerBatteryReceiver() {
        IntentFilter batteryIntentFilter = new IntentFilter();
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        batteryIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        batteryIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        batteryReceiver = new BatteryStateReceiver(this);
        registerReceiver(batteryReceiver, batteryIntentFilter);
    }

    /**
     * Inflates the charging animation for animImage and forces a 1600 ms duration.
     * onBatteryChanged starts and cancels it without a null check, so it must exist before any
     * battery broadcast is handled.
     */
    private void setupChargingAnimation() {
        chargingAnimator = AnimatorInflater.loadAnimator(this, R.animator.battery_charging_anim);
        chargingAnimator.setTarget(animImage);
        chargingAnimator.setDuration(1600L);
    }

    /**
     * When the settings fragment is on the back stack, back closes it and turns swipe-back on
     * again instead of leaving the charging screen.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            setPullToBackEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveWindow();
        setContentView(R.layout.activity_battery_main);
        setDragEdge(DragEdge.LEFT);
        registerBatteryReceiver();

        Toolbar toolbar = (Toolbar) findViewById(R.id.battery_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        resources = getResources();
        progressBar = (CircularProgress) findViewById(R.id.battery_circular_pb);
        // Accent color is used until the first battery update replaces it with the percent-based
        // color.
        progressBar.setProgressColor(getResources().getColor(R.color.colorAccent));
        timeText = (TextView) findViewById(R.id.battery_time);
        dateText = (TextView) findViewById(R.id.battery_date);
        speedText = (TextView) findViewById(R.id.battery_progress_speed);
        continuousText = (TextView) findViewById(R.id.battery_progress_continuous);
        trickleText = (TextView) findViewById(R.id.battery_progress_trickle);
        chargingTimeText = (TextView) findViewById(R.id.battery_charging_time);
        chargingPercentText = (TextView) findViewById(R.id.battery_charging_percent);
        stateImage = (ImageView) findViewById(R.id.battery_state_iv);
        animImage = (ImageView) findViewById(R.id.battery_anim_iv);
        bgImage = (ImageView) findViewById(R.id.battery_main_layout_bg);
        centerPercentLayout = (LinearLayout) findViewById(R.id.battery_center_percent_ll);
        centerPercentText = (TextView) findViewById(R.id.battery_center_percent_tv);
        progressLayout = (FrameLayout) findViewById(R.id.battery_pb_main_fl);
        stateLayout = (LinearLayout) findViewById(R.id.battery_state_main_ll);
        chargingStateLayout = (LinearLayout) findViewById(R.id.battery_charging_state_ll);

        // On API 21 and up with a translucent status bar, the unlock tips text gets a bottom
        // padding of the item margin plus the status bar height; for example, a 16 px margin and a
        // 24 px bar give 40 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityLauncher.isStatusBarTranslucent(this)) {
                unlockTipsText = (FlashTextView) findViewById(R.id.unlock_tips_text);
                int marginPadding = (int) getResources().getDimension(R.dimen.settings_item_margin);
                ActivityLauncher.setPadding(unlockTipsText, 0, marginPadding, 0, marginPadding + ActivityLauncher.getStatusBarHeight(this));
            }
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplication());
        bgImage.setImageBitmap(BatteryUtils.getWallpaperBitmap(wallpaperManager));
        refreshTimeText();

        setupChargingAnimation();
        // Runs last, after every screen view is bound, because the ad path animates
        // progressLayout, stateLayout and chargingStateLayout.
        createSwipeLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.battery_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is set in onCreate, so the null check only matters if creation stopped
        // before registration.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.battery_action_settings) {
            // The fragment is placed into battery_charging_content and switches swipe-back off
            // itself.
            BatterySettingFragment.show(getFragmentManager(), R.id.battery_charging_content);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pops any open settings, so coming back shows the charging view.
        dismissSettingsFragment();
    }

    private void dismissSettingsFragment() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            setPullToBackEnabled(true);
        }
    }

    /**
     * Used by the settings fragment and by the back handling; does nothing if there is no swipe
     * layout.
     */
    public void setPullToBackEnabled(boolean enabled) {
        if (getSwipeLayout() != null) {
            getSwipeLayout().setEnablePullToBack(enabled);
        }
    }

    @Override
    protected void onResume() {
        // Logged on every resume, not only on creation.
        Analytics.logEvent("battery_page");
        super.onResume();
    }

    /**
     * Plays the forward layout animations, the counterpart of resetLayoutsAfterAd, and lets
     * ShowDragLayoutListener reveal the drag layout only when they end.
     */
    final void animateAdIn() {
        Animator animator1 = AnimatorInflater.loadAnimator(BatteryActivity.this,
                R.animator.battery_pb_layout_scale);
        animator1.setTarget(progressLayout);
        Animator animator2 = AnimatorInflater.loadAnimator(BatteryActivity.this,
                R.animator.battery_percent_layout_trans_y);
        animator2.setTarget(chargingStateLayout);
        Animator animator3 = AnimatorInflater.loadAnimator(BatteryActivity.this,
                R.animator.battery_pb_layout_trans_y);
        animator3.setTarget(stateLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
        animatorSet.addListener(new ShowDragLayoutListener(this));
    }
}
