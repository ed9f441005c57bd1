/*
 * Counts wrong app-lock password entries and decides when to lock out, keeping every counter in
 * SharedPreferences so the state outlives the process. init must run before any other instance
 * method, because it creates the preferences and editor that the others use. recordError is called
 * on each wrong entry and updates the error count, the window start and the lockout start.
 * getLockState and getRemainingLockTime then compare the stored lockout start with the clock.
 */
package com.zenrinor.launcher.lockapp.attempts;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrinor.launcher.LauncherApp;

public class AttemptLimiter {
    private static AttemptLimiter instance;
    /**
     * The first error opens a window of 120000 ms, and later errors count toward the limit only
     * inside that window.
     */
    private static int ATTEMPT_WINDOW_MS = 2 * 60 * 1000;
    private static int LOCKOUT_DURATION_MS = 60000;
    private static int MAX_ATTEMPTS = 5;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    public static AttemptLimiter getInstance() {
        if (instance == null) {
            instance = new AttemptLimiter();
        }

        return instance;
    }

    public void saveErrorCount(int errorCount) {
        // commit writes synchronously, so a getter called right after this reads the new value.
        mEditor.putInt("app_locl_password_error_num", errorCount).commit();
    }

    public void saveErrorStartTime(long errorStartTime) {
        mEditor.putLong("app_lock_password_error_start_time", errorStartTime).commit();
    }

    public void init(Context context) {
        mPrefs = context.getSharedPreferences(LauncherApp.getPreferencesName(), Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    public long getErrorStartTime() {
        return mPrefs.getLong("app_lock_password_error_start_time", 0);
    }

    public void saveThresholdTime(long thresholdTime) {
        mEditor.putLong("app_lock_password_error_threshold_time", thresholdTime).commit();
    }

    public int getErrorCount() {
        return mPrefs.getInt("app_locl_password_error_num", 0);
    }

    public long getThresholdTime() {
        return mPrefs.getLong("app_lock_password_error_threshold_time", 0);
    }

    /**
     * Returns true when this error starts or extends a lockout. Once a lockout start is stored,
     * every further error raises the count and moves the start to now. Otherwise, errors at 0, 10,
     * 20, 30 and 40 seconds bring the count to 5 at 40 s, which stores 40 s as the lockout start
     * and returns true. An error 2 minutes or more after the window start restarts the count at 1
     * instead.
     */
    public boolean recordError() {
        boolean locked = false;
        long currentTime = System.currentTimeMillis();
        if (this.getThresholdTime() != 0) {
            locked = true;
            this.saveErrorCount(this.getErrorCount() + 1);
            this.saveThresholdTime(currentTime);
        } else if (this.getErrorStartTime() == 0) {
            this.saveErrorStartTime(currentTime);
            this.saveErrorCount(1);
        } else if (currentTime - this.getErrorStartTime() >= ATTEMPT_WINDOW_MS) {
            this.saveErrorStartTime(currentTime);
            this.saveErrorCount(1);
        } else if (currentTime - this.getErrorStartTime() < ATTEMPT_WINDOW_MS) {
            this.saveErrorCount(this.getErrorCount() + 1);
            if (this.getErrorCount() >= MAX_ATTEMPTS) {
                locked = true;
                this.saveThresholdTime(currentTime);
            }
        }

        return locked;
    }

    public int getLockState() {
        int retType = 3;
        long currentTime = System.currentTimeMillis();
        // Returns 4 while fewer than 60000 ms have passed since the stored lockout start, and 3
        // when none is stored or it has expired.
        if (this.getThresholdTime() != 0L &&
                currentTime - this.getThresholdTime() < LOCKOUT_DURATION_MS &&
                currentTime - this.getThresholdTime() < LOCKOUT_DURATION_MS) {
            retType = 4;
        }

        return retType;
    }

    public long getRemainingLockTime() {
        long currentTime = System.currentTimeMillis();
        // Example: a lockout stored at 40 s with the clock at 70 s gives 60000 - 30000 = 30000 ms
        // left.
        return LOCKOUT_DURATION_MS - (currentTime - this.getThresholdTime());
    }
}
