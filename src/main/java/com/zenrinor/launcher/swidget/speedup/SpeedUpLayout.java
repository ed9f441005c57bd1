/*
 * Desktop icon that shows running-memory use and cleans memory when tapped, while an animator
 * plays. A tap blocks further taps, starts a clean on a shared background thread (or reuses one
 * from the last minute) and starts the animator. The background task posts back to the UI thread,
 * stores the new percentage and tells the animator to stop waiting. The animator later calls
 * onCleanAnimEnd, which restores touch, records the clean time and shows the result dialog. Fields
 * are package-visible so the animators read and write them directly.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.BubbleTextView;
import com.zenrinor.launcher.DeviceProfile;
import com.zenrinor.launcher.Hotseat;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.swidget.speedup.view.BoostDialog;
import com.zenrinor.launcher.theme.bean.SpeedUpTheme;

public class SpeedUpLayout extends BubbleTextView implements View.OnClickListener {

    private static final String TAG = "SpeedUpLayoutNew";

    /**
     * Themed or default animator, chosen once in init.
     */
    private CleanAnimator mCleanAnimator;

    private static final int CLEAN_DURATION = 60000;
    private static final int UPDATE_MEMORY_PERCENT_DELAY = 3000;

    MemoryManager mMemoryManager;
    BaseSpeedUpDrawable mDrawable;
    /**
     * Percentage read after the background clean; used for the result dialog and the animators'
     * final values.
     */
    int mCurrentMemoryPercent;
    /**
     * Gauge drop, set by the default animator when its drop animation starts.
     */
    int mCleanMemoryPercent;
    /**
     * Gauge value captured by the default animator when its clean animation starts.
     */
    int mLastMemoryPercent;
    /**
     * Percentage before the clean, or the last post-clean value when a recent clean is reused.
     */
    int mBeforeCleanMemoryPercent;

    /**
     * False at each tap; true once the clean finishes or a recent one is reused; the animators
     * read it to decide whether to wait.
     */
    boolean isMemoryCleaned;
    private BoostDialog mDialog;

    /**
     * Start time of the last clean whose animation finished; copied from mStartCleanedTime in
     * onCleanAnimEnd.
     */
    long mLastCleanedTime;
    /**
     * Start time of the current clean; in the reuse case it equals mLastCleanedTime.
     */
    long mStartCleanedTime;

    /**
     * One background thread shared by all instances for clean tasks; it must be started before
     * sCleanner asks for its looper, which the static declaration order below ensures.
     */
    private static HandlerThread sCleanThread = new HandlerThread("clean-memory");

    static {
        sCleanThread.start();
    }

    final static Handler sCleanner = new Handler(sCleanThread.getLooper());

    private FaceBookAdLoader mAdLoads;


    public SpeedUpLayout(Context context) {
        super(context);
        init();
    }

    public SpeedUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedUpLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Blocks new taps once a clean starts; only resetAnimParam clears it.
     */
    boolean isAnimRunning = false;

    /**
     * Called by the default animator after its spin-out.
     */
    final void changeIconToStarDrawable() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_clean_star);
        drawable.setBounds(mDrawable.getBounds());
        mDrawable.setDrawable(drawable);
        mDrawable.invalidateSelf();
        hideDesktopIcon();
    }

    private void hideDesktopIcon() {
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        launcher.getWorkspace().hideItems();
        launcher.getWorkspace().hideOverlays();
        launcher.getSearchBar().setVisibility(INVISIBLE);
        Hotseat hostseat = launcher.getHotseat();
        if(hostseat != null && hostseat.isShown()) {
            hostseat.setVisibility(INVISIBLE);
        }
    }

    private void init() {
        // Requires the context to be the Launcher activity.
        DeviceProfile profile = ((Launcher) getContext()).getDeviceProfile();
        mMemoryManager = new MemoryManager(getContext().getApplicationContext());
        int iconSize = profile.getIconSizePx();
        SpeedUpTheme speedTheme = LauncherApp.getInstance().getThemeManager().getCurrentModel().getSpeedUpTheme();
        setOnClickListener(this);
        // A theme with a speed-up style gets the themed drawable and animator; otherwise the
        // default pair is used.
        if (speedTheme != null) {
            mDrawable = new SpeedThemeIconDrawable(speedTheme, getContext(),
                    mMemoryManager.getRunMemoryPercent());
            mCleanAnimator = new SpeedUpThemeAnimator(this);
        } else {
            mDrawable = new SpeedUpDrawable(getContext());
            mDrawable.setMemoryPercent(mMemoryManager.getRunMemoryPercent());
            mCleanAnimator = new DefaultSpeedupAnimator(this);
        }
        mDialog = new BoostDialog(getContext(), this);
        mAdLoads = new FaceBookAdLoader(mDialog);

        setCompoundDrawablePadding(profile.iconDrawablePaddingPx);
        mDrawable.setBounds(0, 0, iconSize, iconSize);
        this.setCompoundDrawables(null, mDrawable, null, null);
        // Starts the periodic gauge refresh.
        updateCurrentMemory();
    }

    private void prepareForClean() {
        isAnimRunning = true;
        isMemoryCleaned = false;
        LauncherApp.getInstance().setCleaning(true);
        mDialog.resetDialogInfo();
        mAdLoads.loadFaceBookAdInfo();
        // A clean within the last minute is reused instead of cleaning again
        if (System.currentTimeMillis() - mLastCleanedTime > CLEAN_DURATION) {
            mBeforeCleanMemoryPercent = mMemoryManager.getRunMemoryPercent();
            mStartCleanedTime = System.currentTimeMillis();
            startCleanTask();
        } else {
            isMemoryCleaned = true;
            mBeforeCleanMemoryPercent = mCurrentMemoryPercent;
            mStartCleanedTime = mLastCleanedTime;
        }
    }

    final void resetSpeedupDrawable() {
        mDrawable.setDrawable(null);
        mDrawable.invalidateSelf();
        showDesktopIcon();
    }

    private void showDesktopIcon() {
        Launcher launcher = LauncherApp.getInstance().getLauncher();
        launcher.getWorkspace().showItems();
        launcher.getWorkspace().showOverlays();
        launcher.getSearchBar().setVisibility(VISIBLE);
        Hotseat hostseat = launcher.getHotseat();
        if (hostseat != null) {
            hostseat.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs the clean on the background thread, then returns to the view's thread so fields and the
     * animator are touched there.
     */
    private void startCleanTask() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!isMemoryCleaned) {
                    mMemoryManager.CleanMemory();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentMemoryPercent = mMemoryManager.getRunMemoryPercent();
                            cleanComplete();
                        }
                    });
                }
            }
        };
        sCleanner.post(task);
    }

    final void updateCurrentMemory() {
        // Refreshes the memory gauge periodically; reschedules itself
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped during an animation and within 60 s of a clean start, so the refresh
                // does not overwrite the animated or freshly cleaned value.
                if (!isAnimRunning
                        && System.currentTimeMillis() - mStartCleanedTime > CLEAN_DURATION) {
                    mDrawable.setMemoryPercent(mMemoryManager.getRunMemoryPercent());
                    mDrawable.invalidateSelf();
                }
                updateCurrentMemory();
            }
        }, UPDATE_MEMORY_PERCENT_DELAY);
    }

    /**
     * Ends the waiting phase: the default animator cancels its wait spin, and the themed one
     * starts its rise if it is already waiting.
     */
    public void cleanComplete() {
        isMemoryCleaned = true;
        mCleanAnimator.cancelWaiting();
    }

    public void onCleanAnimEnd(int cleanedMemory) {
        LauncherApp.getInstance().getLauncher().getWorkspace().setTouchEnable(true);
        LauncherApp.getInstance().setCleaning(false);
        // In the reuse case the start time already equals the last clean time, so the minute stays
        // counted from the last real clean.
        mLastCleanedTime = mStartCleanedTime;
        mDialog.initCleanData(cleanedMemory, mCurrentMemoryPercent);
        mDialog.showDialogWithAnimation();
    }

    @Override
    public void onClick(View v) {
        if (!isAnimRunning) {
            Analytics.sendEvent("widgets_speedup", "speedup_start_click");
            prepareForClean();
            mCleanAnimator.startCleanAnim();
        }
    }

    public void resetAnimParam() {
        isAnimRunning = false;
    }
}
