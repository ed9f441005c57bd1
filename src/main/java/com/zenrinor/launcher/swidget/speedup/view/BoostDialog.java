/*
 * Shows the result of a memory boost in a dimmed, centered dialog and, when an ad arrived in time,
 * turns it into an ad panel. A caller first sets the freed amount and the current percent with
 * initCleanData, then calls showDialogWithAnimation. That method scales the content in, runs the
 * drawable's percentage down from 100 and pops in the result text. The ad arrives through
 * loadSuccess and is read only when that animation ends: the ad views are filled, outside-touch
 * cancel is turned off and the result panel slides up. resetDialogInfo clears the ad state before
 * the next showing.
 */
package com.zenrinor.launcher.swidget.speedup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ViewTranslateAnimator;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.battery.util.BatteryPrefs;
import com.zenrinor.launcher.swidget.speedup.BoostDialogDrawables;
import com.zenrinor.launcher.swidget.speedup.FaceBookAdLoader;
import com.zenrinor.launcher.swidget.speedup.SpeedUpLayout;
import com.zenrinor.launcher.swidget.speedup.beans.FaceBookAds;

public class BoostDialog implements FaceBookAdLoader.LoadAdInfoCallback {
    private static final String PACKAGE_ZIPPER = "com.zenrinor.locker.jeans_zipper";
    /**
     * Used both to check that the store is installed and as the explicit activity target in
     * startGpMarket.
     */
    private static final String PACKAGE_GP = "com.android.vending";
    private static final String CLASS_GP = "com.android.vending.AssetBrowserActivity";
    private static final String PACKAGE_ZIPPER_GP_URL = "https://play.google.com/store/apps/details?id=com.zenrinor.locker.jeans_zipper&referrer=utm_source%3Dabclauncher_speedup";

    private static final String SHOW_ZIPPER_ADS_DAILY_COUNT = "show_zipper_ads_daily_count";
    private static final String SHOW_ZIPPER_ADS_TOTAL = "show_zipper_ads_total";
    /**
     * Compared with ">" after incrementing, so the promotion can appear while the stored counts
     * are 0..2 (daily) and 0..9 (total): at most 3 and 10 showings.
     */
    private static final int SHOW_ZIPPER_ADS_DAILY_THRESHOLD = 3;
    private static final int SHOW_ZIPPER_ADS_TOTAL_THRESHOLD = 10;

    Dialog mDialog;
    BoostDialogDrawables mDrawables;
    SpeedUpLayout mSpeedUpLayout;
    private View mContentView;
    private RelativeLayout mCleanResultLayout;
    private RelativeLayout mBoostAdLayout;
    private ImageView mCoverImageView;
    private LinearLayout mCloseImageView;
    private ShaderView mAdIcon;
    private TextView mTitle;
    private TextView mAdbody;
    private Button mBtnAction;
    private TextView mDescText;
    private TextView mMemoryText;
    private TextView mNoFreeText;
    private FaceBookAds mAdBeans;
    private Context mContext;
    /**
     * Shown with an "M" suffix; zero or less selects the "nothing freed" status text instead of
     * the amount.
     */
    private int mCleanedMemory;
    /**
     * Target of the percentage animation, which runs the drawable from 100 down to this value.
     */
    int mCurrentMemoryPercent;

    /**
     * All views are built here, because every other method dereferences mDialog and the view
     * fields.
     */
    public BoostDialog(Context context, SpeedUpLayout speedUpLayout) {
        mContext = context;
        mSpeedUpLayout = speedUpLayout;

        initDialogView();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }

    /**
     * Must run before showDialogWithAnimation: initAnimSet reads both values and picks its text
     * animators from mCleanedMemory.
     */
    public void initCleanData(int comsumeRam, int currentRamPercent) {
        mCleanedMemory = comsumeRam;
        mCurrentMemoryPercent = currentRamPercent;

        initNoFreeTextVisible();
    }

    /**
     * Unregistering detaches the SDK from mBtnAction before the ad is dropped. With mAdBeans null,
     * shouldShowAds stays false until the next loadSuccess, and outside-touch cancel is restored
     * after interceptTouchEvent.
     */
    public void resetDialogInfo() {
        if (mAdBeans != null && mAdBeans.nativeAd != null) {
            mAdBeans.nativeAd.unregisterView();
        }
        mAdBeans = null;

        cleanAdView();
        enableTouchEvent();
        initCleanParams();
    }

    public void enableTouchEvent() {
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void interceptTouchEvent() {
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showDialogWithAnimation() {
        // Scale is set back to 0 and translation to 0 here, so each showing starts from an empty,
        // unshifted panel.
        initCleanParams();

        // Any exception from showing or animating is printed and swallowed, so callers get no
        // failure signal.
        try {
            mDialog.show();

            LauncherApp.getInstance().getLauncher().setBoostDialog(this);
            AnimatorSet animatorSet = initAnimSet();

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs once the whole set has finished, including the text pop-in.
                    mSpeedUpLayout.resetAnimParam();

                    // An ad that reaches loadSuccess after this point is not shown in the current
                    // showing.
                    if (!shouldShowAds()) {
                        return;
                    }

                    initAdViewData();
                    // Outside taps no longer cancel while the ad is up; only the close button
                    // dismisses.
                    interceptTouchEvent();
                    translateToDismiss();
                }
            });
            animatorSet.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Cover image, button text and title are required, while icon and description may be null.
     * This gate also decides whether the bundled promotion can appear, so that promotion needs a
     * loaded ad too.
     */
    final boolean shouldShowAds() {
        return mAdBeans != null && mAdBeans.coverImage != null
                && mAdBeans.btnActionText != null && mAdBeans.title != null;
    }

    @Override
    public void loadSuccess(FaceBookAds beans) {
        mAdBeans = beans;
    }

    final void initAdViewData() {
        // isShowZipperAds bumps stored counters whenever its draw passes, so each call here uses
        // up part of the caps.
        if (isShowZipperAds()) {
            Analytics.sendEvent("ads_category", "ads_boost", "ads_zipper_show");
            Resources resources = mContext.getResources();
            int adIconSize = resources.getDimensionPixelSize(R.dimen.speedup_detail_ad_icon_size);
            int coverWidth = resources.getDimensionPixelSize(R.dimen.speedup_detail_ad_cover_width);
            int coverHeight = resources.getDimensionPixelSize(R.dimen.speedup_detail_ad_cover_height);

            mAdIcon.setShowShader(false);
            // The bundled drawables are rendered to bitmaps at the same dimension sizes that the
            // ad images occupy.
            mCoverImageView.setImageBitmap(ActivityLauncher.drawableToBitmap(resources.getDrawable(R.drawable.ad_zipper_locker_bg), coverWidth, coverHeight));
            mAdIcon.setImageBitmap(ActivityLauncher.drawableToBitmap(resources.getDrawable(R.drawable.ad_zipper_lock_ic), adIconSize, adIconSize));
            mTitle.setText(resources.getString(R.string.zipper_app_name));
            mAdbody.setText(resources.getString(R.string.zipper_app_desc));
            mBtnAction.setText(resources.getString(R.string.zipper_app_btn_action));

            mBtnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.sendEvent("ads_category", "ads_boost", "ads_zipper_click");
                    // Opens the store page for the promoted app; startGpMarket targets the store's
                    // activity directly.
                    BoostDialog.this.startGpMarket(PACKAGE_ZIPPER_GP_URL);
                }
            });
        } else {
            mAdIcon.setShowShader(true);
            mCoverImageView.setImageBitmap(mAdBeans.coverImage);
            mTitle.setText(mAdBeans.title);
            mAdbody.setText(mAdBeans.desc);
            mAdIcon.setImageBitmap(mAdBeans.adIcon);
            mBtnAction.setText(mAdBeans.btnActionText);
            // The SDK then handles impressions and clicks on the button; resetDialogInfo undoes
            // this with unregisterView.
            mAdBeans.nativeAd.registerViewForInteraction(mBtnAction);
        }
    }

    final void translateToDismiss() {
        // top minus bottom is the negative drawable height, e.g. bounds 0..300 give -300, so the
        // panel moves up by its own height over 500 ms.
        int pxUnit = mDrawables.getBounds().top - mDrawables.getBounds().bottom;
        ViewTranslateAnimator viewTranslateAnimator = new ViewTranslateAnimator(mCleanResultLayout);
        viewTranslateAnimator.translationY(pxUnit).setDuration(500).setInterpolator(new LinearInterpolator());
        viewTranslateAnimator.start();
    }

    // Overshoots slightly past 1 (sin of 0..120 degrees scaled by 2/sqrt(3)) and settles back at 1.
    class CustomBounceInterpolator extends BounceInterpolator {
        @Override
        public float getInterpolation(float input) {
            // Maps 0..1 to 0..120 degrees: input 0.75 reaches 90 degrees, giving about 1.155, and
            // input 1 gives sin 120 times 1.1547, about 1.0.
            input = (float) (input * 120 / 180 * Math.PI);

            return (float) Math.sin(input) * 1.1547f;
        }
    }

    private void cleanAdView() {
        // Bitmaps stay in the image views until initAdViewData sets new ones.
        mCoverImageView.setBackgroundColor(mContext.getApplicationContext().getResources().getColor(R.color.transparent));
        mTitle.setText(null);
        mAdbody.setText(null);
        mBtnAction.setText(null);
    }

    private void initCleanParams() {
        mDrawables.resetParam();
        // Undoes the slide from translateToDismiss.
        mCleanResultLayout.setTranslationY(0.0f);
        mContentView.setScaleY(0.0f);
        mContentView.setScaleX(0.0f);
    }

    private void initDialogView() {
        mDialog = new Dialog(mContext, R.style.DialogTheme);

        mContentView = View.inflate(mContext, R.layout.boost_click_dialog_layout, null);
        mCleanResultLayout = (RelativeLayout) mContentView.findViewById(R.id.boost_pop);
        mBoostAdLayout = (RelativeLayout) mContentView.findViewById(R.id.boost_ad);
        mDrawables = new BoostDialogDrawables(mContext);
        mCleanResultLayout.setBackground(mDrawables);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContentView);

        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.5f;
        layoutParams.gravity = Gravity.CENTER;
        // The centered dialog is raised by the navigation bar height, with 50 px used when none is
        // reported (0 or less).
        int navigationBarH = ActivityLauncher.getNavigationBarHeight(mContext.getApplicationContext());
        if (navigationBarH <= 0) {
            navigationBarH = 50;
        }
        layoutParams.y -= navigationBarH;
        mDialog.getWindow().setAttributes(layoutParams);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mDescText = (TextView) mCleanResultLayout.findViewById(R.id.boost_clean_desc);
        mMemoryText = (TextView) mCleanResultLayout.findViewById(R.id.boost_clean_num);
        mNoFreeText = (TextView) mCleanResultLayout.findViewById(R.id.boost_clean_status_ok);

        mCoverImageView = (ImageView) mBoostAdLayout.findViewById(R.id.boost_ad_cover_image);
        mCloseImageView = (LinearLayout) mBoostAdLayout.findViewById(R.id.boost_ad_close);
        mAdIcon = (ShaderView) mBoostAdLayout.findViewById(R.id.boost_ad_icon);
        mTitle = (TextView) mBoostAdLayout.findViewById(R.id.boost_ad_title);
        mAdbody = (TextView) mBoostAdLayout.findViewById(R.id.boost_ad_body);
        mBtnAction = (Button) mBoostAdLayout.findViewById(R.id.boost_ad_btn_action);

        // The close control dismisses directly, so it still works while outside-touch cancel is
        // off.
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void initNoFreeTextVisible() {
        // The hidden or shown views start at alpha 0 so that the text animators in initAnimSet
        // fade them in.
        if (mCleanedMemory <= 0) {
            mNoFreeText.setVisibility(View.VISIBLE);
            mDescText.setVisibility(View.GONE);
            mMemoryText.setVisibility(View.GONE);
            mNoFreeText.setAlpha(0.0f);
        } else {
            mNoFreeText.setVisibility(View.GONE);
            mDescText.setVisibility(View.VISIBLE);
            mMemoryText.setVisibility(View.VISIBLE);
            mMemoryText.setAlpha(0.0f);
            mDescText.setAlpha(0.0f);
        }
    }

    /**
     * Sequence of three 200 ms stages: scale the content from 0 to 1, then move the percentage,
     * then pop in the text, about 600 ms in all.
     */
    private AnimatorSet initAnimSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder propertyValuesX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.00f);
        PropertyValuesHolder propertyValuesY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.00f);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mContentView, propertyValuesX, propertyValuesY);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        ValueAnimator percentAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorTime = (float) animation.getAnimatedValue();
                // Goes from 100 down to mCurrentMemoryPercent, e.g. with 40: value 0 gives 100,
                // 0.5 gives 70, and 1 gives 40.
                mDrawables.setCurrentPercent((int) (100.0f - (animatorTime * (100 - mCurrentMemoryPercent))));
            }
        });
        percentAnimator.setDuration(200);
        animatorSet.play(animator).before(percentAnimator);

        // textScaleX stretches the glyphs horizontally, while scaleY scales the whole view; both
        // start at 0 together with alpha.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("textScaleX", 0.0f, 1.0f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

        // Set in both branches, even when the amount view stays hidden.
        mMemoryText.setText(mCleanedMemory + "M");
        if (mCleanedMemory <= 0) {
            ObjectAnimator textAnimator = ObjectAnimator.ofPropertyValuesHolder(mNoFreeText, holderX, holderY, propertyAlpha);
            textAnimator.setInterpolator(new CustomBounceInterpolator());
            textAnimator.setDuration(200);
            animatorSet.play(textAnimator).after(percentAnimator);
        } else {
            ObjectAnimator descTextAnimator = ObjectAnimator.ofPropertyValuesHolder(mDescText, holderX, holderY, propertyAlpha);
            ObjectAnimator memoryTextAnimator = ObjectAnimator.ofPropertyValuesHolder(mMemoryText, holderX, holderY, propertyAlpha);
            descTextAnimator.setInterpolator(new CustomBounceInterpolator());
            descTextAnimator.setDuration(200);
            memoryTextAnimator.setInterpolator(new CustomBounceInterpolator());
            memoryTextAnimator.setDuration(200);
            animatorSet.play(descTextAnimator).after(percentAnimator);
            // with() makes the amount text start at the same moment as the description, both after
            // the percentage stage.
            animatorSet.play(descTextAnimator).with(memoryTextAnimator);
        }

        return animatorSet;
    }

    final void startGpMarket(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClassName(PACKAGE_GP, CLASS_GP);
        // NEW_TASK is needed because mContext may not be an Activity; if the store activity is
        // missing, startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // Randomly picks the zipper locker promotion when Play Store is present and the app isn't installed,
    // capped by the daily and total show counters.
    private boolean isShowZipperAds() {
        // The random draw comes first, and the install checks run only when it passes.
        boolean canShow = ActivityLauncher.randomChance(0.3) &&
                ActivityLauncher.isAppInstalled(mContext, PACKAGE_GP) &&
                !ActivityLauncher.isAppInstalled(mContext, PACKAGE_ZIPPER);

        int showDailyCount = BatteryPrefs.getInt(mContext, SHOW_ZIPPER_ADS_DAILY_COUNT, 0);
        int showTotalCount = BatteryPrefs.getInt(mContext, SHOW_ZIPPER_ADS_TOTAL, 0);
        // Counts rise whenever the draw passes, even once a cap is already exceeded, e.g. a stored
        // daily count of 3 becomes 4 and the promotion is refused.
        if (canShow) {
            showDailyCount++;
            BatteryPrefs.putInt(mContext, SHOW_ZIPPER_ADS_DAILY_COUNT, showDailyCount);
            showTotalCount++;
            BatteryPrefs.putInt(mContext, SHOW_ZIPPER_ADS_TOTAL, showTotalCount);
        }

        return !(showDailyCount > SHOW_ZIPPER_ADS_DAILY_THRESHOLD || showTotalCount > SHOW_ZIPPER_ADS_TOTAL_THRESHOLD)
                && canShow;
    }
}
