/*
 * Fallback used when blurring returns null; it sets the news content background to solid black
 * through the controller reached via the load task.
 */
package com.zenrinor.launcher.news;

import android.graphics.Color;

class SetBlackBackgroundTask implements Runnable {
    final LoadBackgroundTask outer;

    SetBlackBackgroundTask(LoadBackgroundTask loadBackgroundTask) {
        outer = loadBackgroundTask;
    }

    @Override
    public void run() {
        outer.outer.contentView.setBackgroundColor(Color.BLACK);
    }
}
