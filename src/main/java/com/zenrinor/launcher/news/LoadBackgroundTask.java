/*
 * Runs on a worker thread, builds a blurred background for the news content, and posts the result
 * back through the controller's handler.
 */
package com.zenrinor.launcher.news;

import android.graphics.drawable.Drawable;

import com.zenrinor.launcher.news.util.BlurUtils;

class LoadBackgroundTask implements Runnable {
    final NewsFloatController outer;

    LoadBackgroundTask(NewsFloatController newsFloatController) {
        outer = newsFloatController;
    }

    @Override
    public void run() {
        // The blur is done here, off the handler's thread.
        Drawable background = BlurUtils.blurBackground(outer.context);
        Runnable task;
        // A null blur result falls back to a plain black background.
        if (background == null) {
            task = new SetBlackBackgroundTask(this);
        } else {
            task = new BackgroundRunnable(this, background);
        }
        // Posting to the handler makes the chosen runnable run on the thread that created the
        // controller, not on this worker thread.
        outer.handler.post(task);
    }
}
