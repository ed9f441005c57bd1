/*
 * Drives FlashTextView's sweep: each message with what 1 advances the highlight and redraws, but
 * only while the view is running; advanceSweep queues the next message itself.
 */
package com.zenrinor.launcher.battery.view;

import android.os.Handler;
import android.os.Message;

class FlashTextCallback implements Handler.Callback {

    final FlashTextView view;
    FlashTextCallback(FlashTextView view){
        this.view = view;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (view.running) {
                    view.advanceSweep();
                    view.invalidate();
                }
                break;
        }
        return false;
    }
}
