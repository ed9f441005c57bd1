package com.zenrinor.setdefault.monitor;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.zenrinor.setdefault.home.HomeKeyObserver;

/**
 * Watches which activity is in the foreground (through usage access) and the home key.
 */
public final class HomeLauncherManager {
    private static final long POLL_MS = 500;
    private static final long WINDOW_MS = 60 * 60 * 1000;
    private static HomeLauncherManager sInstance;
    private final Context mContext;
    private final Handler mPoller = new Handler(Looper.getMainLooper());

    private HomeLauncherManager(Context context) {
        mContext = context;
    }

    public static synchronized HomeLauncherManager init(Context context) {
        if (sInstance == null) {
            sInstance = new HomeLauncherManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public static HomeLauncherManager getInstance() {
        return sInstance;
    }

    /** The foreground can be read only with usage access. */
    @SuppressWarnings("deprecation")
    public boolean isMonitorAvailable() {
        AppOpsManager ops = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                mContext.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** True once a foreground activity has been seen. */
    public boolean isReady() {
        return topActivity() != null;
    }

    /** The activity that last came to the foreground, or null when none is known. */
    @SuppressWarnings("deprecation")
    ComponentName topActivity() {
        UsageStatsManager usage = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - WINDOW_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        ComponentName top = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = new ComponentName(event.getPackageName(), event.getClassName());
            }
        }
        return top;
    }

    public Watch watch(ComponentName component) {
        return new Watch(component);
    }

    /** Calls the observer each time the home key is pressed. */
    public void addHomeKeyObserver(final HomeKeyObserver observer) {
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    observer.onHomePressed();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** Waits for one activity to come to the foreground and then leave it. */
    public final class Watch implements Runnable {
        private final ComponentName mComponent;
        private Handler mTarget;
        private int mWhat;
        private boolean mSeen;

        Watch(ComponentName component) {
            mComponent = component;
        }

        /** Sends message what to the handler once the watched activity has left the foreground. */
        public void notifyHandler(Handler handler, int what) {
            mTarget = handler;
            mWhat = what;
            mPoller.post(this);
        }

        @Override
        public void run() {
            boolean onTop = mComponent.equals(topActivity());
            if (mSeen && !onTop) {
                mTarget.sendEmptyMessage(mWhat);
                return;
            }
            mSeen |= onTop;
            mPoller.postDelayed(this, POLL_MS);
        }
    }
}
