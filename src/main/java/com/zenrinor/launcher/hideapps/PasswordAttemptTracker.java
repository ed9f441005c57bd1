/*
 * Tracks failed password entries in the app's private shared preferences, so the state survives
 * restarts. It persists three values: a failure count, the start of the current counting window,
 * and the time a lock was triggered. init must run with a Context before any getter or setter,
 * because the preferences and editor stay null until then. recordPasswordError updates the three
 * values on each failure. getLockStatus and getRemainingLockTime read the lock time back to decide
 * whether input is blocked and for how long.
 */
package com.zenrinor.launcher.hideapps;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrinor.launcher.LauncherApp;

public class PasswordAttemptTracker {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static PasswordAttemptTracker instance;
    private SharedPreferences preferences;
    /**
     * One editor is reused for every write, and each setter commits at once, so a getter called
     * right after a setter sees the new value.
     */
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Used only by recordPasswordError, as the length of the window in which failures are counted
     * together.
     */
    private static int LOCK_TIMEOUT_MS = 2 * 60 * 1000; //120s
    /**
     * Used only by getLockStatus and getRemainingLockTime, as how long a triggered lock lasts.
     */
    private static int ERROR_WINDOW_MS = 60 * 1000; //60s
    private static int MAX_ERROR_COUNT = 5;

    public static PasswordAttemptTracker getInstance() {
        if (instance == null) {
            instance = new PasswordAttemptTracker();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(LauncherApp.getPreferencesName(), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    //password error count
    public void setErrorCount(int errorCount) {
        preferencesEditor.putInt("password_error_num", errorCount).commit();
    }

    public int getErrorCount() {
        return preferences.getInt("password_error_num", 0);
    }

    //start time of the current error window
    public void setErrorStartTime(long errorStartTime) {
        preferencesEditor.putLong("password_error_start_time", errorStartTime).commit();
    }

    public long getErrorStartTime() {
        return preferences.getLong("password_error_start_time", 0);
    }

    //time at which the lock was triggered
    public void setThresholdTime(long time) {
        preferencesEditor.putLong("password_error_threshold_time", time).commit();
    }

    public long getThresholdTime() {
        return preferences.getLong("password_error_threshold_time", 0);
    }

    // records a failed attempt; returns true if the input is locked afterwards
    public boolean recordPasswordError() {
        boolean state = false;
        long currentTime = System.currentTimeMillis();
        // A nonzero threshold means a lock was triggered earlier, and this method never clears it.
        // Every later failure therefore moves the threshold to now, which restarts the lock, and
        // reports locked.
        if (getThresholdTime() != 0) {
            setErrorCount(getErrorCount() + 1);
            setThresholdTime(currentTime);
            state = true;
        } else {
            if (getErrorStartTime() == 0) {
                setErrorStartTime(currentTime);
                setErrorCount(1);
            } else if (currentTime - getErrorStartTime() >= LOCK_TIMEOUT_MS) {
                setErrorStartTime(currentTime);
                setErrorCount(1);
            } else if (currentTime - getErrorStartTime() < LOCK_TIMEOUT_MS) {
                setErrorCount(getErrorCount() + 1);
                if (getErrorCount() >= MAX_ERROR_COUNT) {
                    setThresholdTime(currentTime);
                    return true;
                }
            }
        }
        return state;
    }

    //101 while locked, otherwise 100
    public int getLockStatus() {
        long currentTime = System.currentTimeMillis();
        // Locked while less than 60 s have passed since the threshold time; a zero threshold means
        // no lock was ever triggered. Example: threshold 100000 ms and now 130000 ms gives 30000,
        // which is under 60000, so 101.
        if (getThresholdTime() != 0 && (currentTime - getThresholdTime() < ERROR_WINDOW_MS) &&
                (currentTime - getThresholdTime() < ERROR_WINDOW_MS)) {
            return 101;
        }
        return 100;
    }

    public long getRemainingLockTime() {
        long currentTime = System.currentTimeMillis();
        // Example: a threshold set 30 s ago returns 30000. Once 60 s have passed the result turns
        // negative.
        return ERROR_WINDOW_MS - (currentTime - getThresholdTime());
    }
}
