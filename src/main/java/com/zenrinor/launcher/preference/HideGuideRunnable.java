/*
 * Runnable that calls NotificationListener.hideGuide with the base context of the activity reached
 * through the listener's adapter.
 */
package com.zenrinor.launcher.preference;

import com.zenrinor.launcher.notification.NotificationListener;

class HideGuideRunnable implements Runnable {
    final AppItemClickListener listener;

    HideGuideRunnable(AppItemClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        NotificationListener.hideGuide(this.listener.adapter.activity.getBaseContext());
    }
}
