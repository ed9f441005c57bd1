package com.zenrinor.launcher.notification.push;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of every notification click (see PushMessageData.getPendingIntent). It has no window:
 * it closes the status bar when asked, routes the click and finishes.
 */
public class NotificationClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessageData msg = PushMessageData.fromIntent(getIntent());
        if (msg != null && msg.isClosePanel()) {
            NotificationUtils.collapseStatusBar(this);
        }
        NotificationUtils.handleNotificationClick(this, getIntent());
        finish();
    }
}
