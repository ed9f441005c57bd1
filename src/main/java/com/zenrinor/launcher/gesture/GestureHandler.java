/*
 * Handler that MultiTouchGestureDetector uses only as a double-tap timer; message 2 matters while
 * pending.
 */
package com.zenrinor.launcher.gesture;

import android.os.Handler;
import android.os.Message;

class GestureHandler extends Handler {
    final MultiTouchGestureDetector detector;

    GestureHandler(MultiTouchGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Delivery needs no work; its arrival just ends the tap window.
                return;
            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
