/*
 * Turns a launcher icon into a button that fetches and applies a random wallpaper through the
 * shared SwitchWallpaperManager while spinning a two-color SwitchDrawable. A click starts the
 * download and a long linear animator together. The manager reports back through onChangeSuccess
 * or onChangeFailed, and the animator's update and end listeners turn that into a snap-to-rest and
 * then either a delayed result panel or an error toast. The panel lives in the launcher's alert
 * dialog, whose touches are routed to handleTouchEvent for cancel, save and more. The panel then
 * fades out on a touch, a click or a 10 second timer.
 */
package com.zenrinor.launcher.swidget.switchwallpaper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.DeviceProfile;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.LauncherAlertDialog;
import com.zenrinor.launcher.base.TouchDismissable;
import com.zenrinor.launcher.swidget.switchwallpaper.beans.WallpaperInfo;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;
import com.zenrinor.launcher.util.FontLoader;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.ImageLoader;

public class SwitchWallPaperLayout extends BubbleTextView implements View.OnClickListener, TouchDismissable, SwitchWallpaperManager.RandomWallpaperCallback {

    private static final String TAG = "SwitchWallPaperLayout";
    /**
     * Together with ANIM_ROTATE_ANGLE this gives 36000 degrees over 30000 ms, 1.2 degrees per
     * millisecond, or 50 passes through the 720 degree color cycle.
     */
    private static final int ANIM_DURATION = 30000;
    private static final int ANIM_ROTATE_ANGLE = 360 * 100;

    private static final int ANIM_DISMISS_RESULT_DURATION = 800;
    private static final int AUTO_DISMISS_RESULT_DURATION = 10000;

    /**
     * Four color pairs, each shown for 180 degrees of sweep, so one full color cycle spans 4 * 180
     * = 720 degrees.
     */
    static final int[][] COLORS = {{Color.parseColor("#F44336"), Color.parseColor("#E53935")}, {Color.parseColor("#2196F3"), Color.parseColor("#1E88E5")}, {Color.parseColor("#FFEB3B"), Color.parseColor("#FDD835")}, {Color.parseColor("#4CAF50"), Color.parseColor("#43A047")}};
    Drawable mDrawable;
    boolean isAnimating = false;
    boolean isDismissAnimating = false;
    private ValueAnimator mAnim;
    boolean shouldCancelAnim = false;
    boolean mChangeWallpaperSuccess = false;
    WallpaperInfo mDownloadWallpaper;
    View mSwitchResultView;

    LauncherAlertDialog mDialogContainer;

    private TextView mSaveSwitchTv;
    private TextView mCancelSwitchTv;
    private TextView mMoreSwitchTv;

    private SwitchWallpaperManager switchWallpaperManager;
    /**
     * Starts at 45, one of the two resting angles the spin snaps to, and afterwards holds the
     * sweep position within the 720 degree color cycle.
     */
    int mLastSweepAngle = 45;


    /**
     * Posted by showResultView and removed in dismissResultView, so a manual dismiss cancels the
     * pending automatic one.
     */
    private Runnable mAutoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissResultView();
        }
    };

    public SwitchWallPaperLayout(Context context) {
        super(context);
        init();
    }

    public SwitchWallPaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private View buildResultView() {
        // The dialog is passed as parent only for layout params; the view is attached later
        // through showContentView.
        mSwitchResultView = LauncherApp.getInstance().getLauncher().getInflater().inflate(R.layout.switch_wallpaper_result, mDialogContainer, false);

        if (mSwitchResultView != null) {
            mCancelSwitchTv = (TextView) mSwitchResultView.findViewById(R.id.cancel_switch);
            mSaveSwitchTv = (TextView) mSwitchResultView.findViewById(R.id.save_wallpaper);
            mMoreSwitchTv = (TextView) mSwitchResultView.findViewById(R.id.more_wallpaper);
        }
        FontLoader.applyFont(getContext(), (ViewGroup) mSwitchResultView);
        return mSwitchResultView;
    }

    private void cancelDownloadTask() {
        switchWallpaperManager.cancelLastRequest();
    }

    private ValueAnimator createSwitchAnimator() {
        // Runs from the current sweep angle through 36000 more degrees; the same animator is
        // reused for every click.
        ValueAnimator animator = ValueAnimator.ofInt(mLastSweepAngle, mLastSweepAngle + ANIM_ROTATE_ANGLE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: value 500 gives start 500 % 720 = 500, newColorPos (500 / 180) % 4 = 2,
                // oldColorPos 3, and a local angle of 500 % 180 = 140.
                int value = (int) animation.getAnimatedValue();

                // each color pair covers 180 degrees of the sweep
                int start = value % (COLORS.length * 180);
                int newColorPos = (start / 180) % COLORS.length;
                // The old color is the next pair in the array, wrapping from the last pair back to
                // index 0.
                int oldColorPos = newColorPos + 1 == COLORS.length ? 0 : newColorPos + 1;

                mLastSweepAngle = start;

                start = value % 180;

                if (mChangeWallpaperSuccess || shouldCancelAnim) {
                    // snap to the nearest resting angle before stopping
                    if (start > 45 && start <= 135) {
                        start = 135;
                    } else {
                        start = 45;
                    }
                    ((SwitchDrawable) mDrawable).resetAngle(start, COLORS[oldColorPos], COLORS[newColorPos]);
                    // Cancelling here ends the spin on the first frame after success or a cancel
                    // request, and it still triggers onAnimationEnd.
                    animation.cancel();
                } else {
                    ((SwitchDrawable) mDrawable).resetAngle(start, COLORS[oldColorPos], COLORS[newColorPos]);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after a natural finish and after any cancel. Reaching the full 30 seconds
                // without a success callback therefore lands in the error toast branch.
                isAnimating = false;
                shouldCancelAnim = false;
                // Undoes the software layer set in startAnimation once drawing no longer changes
                // every frame.
                setLayerType(LAYER_TYPE_NONE, null);
                if (mChangeWallpaperSuccess) {
                    // Waits one second after the drawable comes to rest before showing the result
                    // panel.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResultView();
                        }
                    }, 1000);
                } else {
                    String toastInfo = getContext().getResources().getString(R.string.other_error_download);
                    Toast.makeText(getContext(), toastInfo, Toast.LENGTH_SHORT).show();
                }
            }

        });
        animator.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });

        return animator;
    }

    final void dismissResultView() {
        // The isDismissAnimating flag stops a second fade from starting while one is running, such
        // as when a touch and the timer arrive together.
        if (mSwitchResultView != null && !isDismissAnimating) {
            removeCallbacks(mAutoDismissRunnable);
            isDismissAnimating = true;
            ObjectAnimator oa = ObjectAnimator.ofFloat(mSwitchResultView, "alpha", 1.0f, 0.0f);
            oa.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is removed only after the fade completes, so the dialog keeps it
                    // visible during the 800 ms alpha animation.
                    mDialogContainer.dismissContentView(mSwitchResultView);
                    isDismissAnimating = false;

                    //recycle bitmap and request new image.
                    if (mDownloadWallpaper != null && mDownloadWallpaper.wallpaper != null) {
                        VolleyHelper h = VolleyHelper.getInstance(getContext());
                        // Issues a request for the manager's URL through Volley's image loader
                        // into a throwaway ImageView, so the image is fetched without being shown
                        // here.
                        h.getImageLoader().get(SwitchWallpaperManager.URL, ImageLoader.getImageListener(new ImageView(getContext()), 0, 0));
                        // The bitmap is recycled after the panel is gone and the reference
                        // cleared, so it is not used again.
                        mDownloadWallpaper.wallpaper.recycle();
                        mDownloadWallpaper = null;
                    }
                }

            });
            oa.setDuration(ANIM_DISMISS_RESULT_DURATION);
            oa.start();
        }
    }


    private void init() {
        DeviceProfile grid = LauncherApp.getInstance().getLauncher().getDeviceProfile();
        int size = grid.getIconSize();
        // The drawable starts on the second pair blending into the first, at the 45 degree resting
        // angle.
        mDrawable = new SwitchDrawable(mLastSweepAngle, COLORS[1], COLORS[0]);
        mDrawable.setBounds(0, 0, size, size);
        setCompoundDrawablePadding(grid.iconDrawablePadding);
        setCompoundDrawables(null, mDrawable, null, null);
        setOnClickListener(this);

        switchWallpaperManager = SwitchWallpaperManager.getsInstance();
        // Each instance registers itself on the shared manager, and onClick registers again before
        // every run, so callbacks reach the view that started the switch.
        switchWallpaperManager.setWallpaperListener(this);
        mDialogContainer = (LauncherAlertDialog) LauncherApp.getInstance().getLauncher().findViewById(R.id.launcher_alert_dialog);
        mAnim = createSwitchAnimator();
    }

    /**
     * Compares screen coordinates of the event with the view's visible screen rectangle; a null
     * view counts as not touched.
     */
    private boolean isViewTouch(MotionEvent ev, View v) {
        if (v != null) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (outRect != null && outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }


    private void randomDownloadWallpaper() {
        switchWallpaperManager.updateWallpaper();
    }


    private void startAnimation() {
        isAnimating = true;
        // Clears the flag from the previous run; a leftover true would stop the new spin on its
        // first frame.
        mChangeWallpaperSuccess = false;
        // The drawable redraws every frame while spinning, so it is drawn in software for the
        // duration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mAnim.setDuration(ANIM_DURATION);

        randomDownloadWallpaper();

        mAnim.start();
    }

    @Override
    public void dismissView() {
        dismissResultView();
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // Any touch routed here starts fading the panel, whether or not it lands on a button.
        dismissResultView();
        boolean handled = false;
        if (isViewTouch(event, mDialogContainer.findViewById(R.id.switch_button_container))) {
            // The three checks are independent, and the touch counts as handled whenever it falls
            // inside the button container, even between buttons.
            if (isViewTouch(event, mCancelSwitchTv)) {
                Analytics.logEvent("custom_widget", "switch_wallpaper", "cancel_switch");
                switchWallpaperManager.changeBack();
            }
            if (isViewTouch(event, mSaveSwitchTv)) {
                Analytics.logEvent("custom_widget", "switch_wallpaper", "save_switch");
                switchWallpaperManager.saveWallpaperToLocal();
            }
            if (isViewTouch(event, mMoreSwitchTv)) {
                Analytics.logEvent("custom_widget", "switch_wallpaper", "switch_open_wallpaper_shop");
                Intent wallpaperIntent = new Intent(getContext(), WallpaperOnlineActivity.class);
                ActivityLauncher.startActivitySafely(getContext(), wallpaperIntent);
            }
            handled = true;
        }
        return handled;
    }


    public boolean isAnimating() {
        return isAnimating;
    }

    @Override
    public void onChangeFailed(String message) {
        // Only a running spin is cancelled and reported, so a failure arriving after the animation
        // has ended shows no toast.
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.cancel();
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChangeSuccess(boolean success) {
        // The boolean argument is ignored; any call marks the switch as successful, and the next
        // animation frame snaps and stops.
        mChangeWallpaperSuccess = true;
    }

    @Override
    public void onClick(View v) {

        // While the manager is still switching, clicks only show a toast and never start a second
        // request.
        if (switchWallpaperManager.isWallpaperSwitching()) {
            String toastInfo = getContext().getResources().getString(R.string.switching_wallpaper);
            Toast.makeText(getContext(), toastInfo, Toast.LENGTH_SHORT).show();
        } else {
            // A click while the panel is visible closes it instead of starting a new switch, and
            // clicks during the spin are ignored.
            if (mSwitchResultView != null && mSwitchResultView.isShown()) {
                dismissResultView();
            } else if (!isAnimating) {
                switchWallpaperManager.setWallpaperListener(this);
                startAnimation();
                Analytics.logEvent("custom_widget", "switch_wallpaper", "widget_click");
            }
        }
    }


    public void showResultView() {
        // The panel is inflated once and reused for later results.
        if (mSwitchResultView == null) {
            buildResultView();
        }
        if (mSwitchResultView != null) {
            mDialogContainer.showContentView(mSwitchResultView);
            mDialogContainer.setHandlerResId(R.id.switch_button_container);
            // Routes the dialog's touches to handleTouchEvent and dismissView while the panel is
            // shown.
            mDialogContainer.setTouchClickListener(this);
            postDelayed(mAutoDismissRunnable, AUTO_DISMISS_RESULT_DURATION);
        }
    }


}
