/*
 * Background service that polls the foreground app while app lock is on. startDetect runs a Timer
 * whose DetectTask posts to handler every 100 ms. DetectCallback then reads the top app through
 * TopAppDetector, passing usageAccessGranted, and shows the password screen when needed. The
 * static instance lets other code reach the running service; it is set in onCreate and cleared in
 * onDestroy.
 */
package com.zenrinor.launcher.lockapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenrinor.launcher.preference.LauncherPreference;

import java.util.Timer;
import java.util.TimerTask;

public class AppLockDetectService extends Service{
    public static AppLockDetectService instance;
    private boolean running;
    private Timer detectTimer;

    TopAppDetector topAppDetector;

    /**
     * Handler(Callback) binds to the looper of the thread that creates the service, so the timer's
     * messages are handled there and not on the Timer thread.
     */
    Handler handler = new Handler(new DetectCallback(this));
    boolean usageAccessGranted;
    // Relocks on screen off while the service runs, that is while app lock is on.
    private ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();

    public static AppLockDetectService getInstance() {
        return instance;
    }

    public void startDetect() {
        // Starts only when the password switch preference is on and no timer is active, so
        // repeated start commands never stack timers.
        if (LauncherPreference.getInstance().isAppLockPasswordSwitch() && !running) {
            detectTimer = new Timer();
            TimerTask detectTask = new DetectTask(this);
            detectTimer.schedule(detectTask, 0, 100);
            running = true;
        }
    }

    public void stopDetect() {
        if (detectTimer != null) {
            // A cancelled Timer can't be scheduled again, which is why startDetect creates a new
            // one and running is reset here.
            detectTimer.cancel();
            running = false;
        }
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.instance = this;
        topAppDetector = TopAppDetector.getInstance();
        // Whether the user granted usage access; read again on each start command, which the
        // lock screen sends on resume after the usage-access settings.
        usageAccessGranted = TopAppDetector.hasUsageAccess(this);
        screenOffReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        stopDetect();
        screenOffReceiver.unregister(this);
        instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        usageAccessGranted = TopAppDetector.hasUsageAccess(this);
        startDetect();
        return super.onStartCommand(intent, flags, startId);
    }
}
