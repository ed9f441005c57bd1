/*
 * Runs the outcome of setting the wallpaper on the UI thread: code 1001 shows success, 1002
 * returns home, and other codes are ignored. Because the activity is held by a weak reference,
 * messages that arrive after it is collected do nothing.
 */
package com.zenrinor.launcher.theme.crop;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CropHandler extends Handler {
    private WeakReference<CropActivity> activityRef = null;

    public CropHandler(CropActivity activityRef) {
        this.activityRef = new WeakReference<>(activityRef);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CropActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1001:
                    activity.showSuccess();
                    break;
                case 1002:
                    activity.returnToHome();
                    break;
            }
        }
    }
}
