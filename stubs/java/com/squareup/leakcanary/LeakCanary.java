package com.squareup.leakcanary;

import android.app.Application;

/**
 * Stand-in for LeakCanary (com.squareup.leakcanary.LeakCanary): install returns the RefWatcher the
 * app hands watched objects to.
 */
public final class LeakCanary {

    private LeakCanary() {
    }

    public static RefWatcher install(Application application) {
        return new RefWatcher();
    }
}
