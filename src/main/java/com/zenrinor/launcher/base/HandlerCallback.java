package com.zenrinor.launcher.base;

import android.os.Handler;
import android.os.Message;

/**
 * Steps LoadingView's bars: each message advances the progress, redraws, and posts the next step
 * while the view is animating. After the last bar has fallen back the cycle starts again.
 */
class HandlerCallback implements Handler.Callback {
    private static final float STEP = 0.02f;
    // The last of the six bars starts at 5 * 0.3 and is done one unit later.
    private static final float CYCLE = 2.5f;
    private static final long FRAME_MS = 16;

    final LoadingView view;

    HandlerCallback(LoadingView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        view.progress += STEP;
        if (view.progress > CYCLE) {
            view.progress = 0;
        }
        view.invalidate();
        if (view.animating) {
            view.handler.sendEmptyMessageDelayed(0, FRAME_MS);
        }
        return true;
    }
}
