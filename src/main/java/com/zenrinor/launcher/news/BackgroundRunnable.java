/*
 * Runnable that sets a given drawable as the background of the content view reached through the
 * LoadBackgroundTask's outer object; being a Runnable, it can be posted to the thread that owns
 * that view.
 */
package com.zenrinor.launcher.news;

import android.graphics.drawable.Drawable;

class BackgroundRunnable implements Runnable {
    final LoadBackgroundTask holder;
    final Drawable background;

    BackgroundRunnable(LoadBackgroundTask holder, Drawable background) {
        this.holder = holder;
        this.background = background;
    }

    @Override
    public void run() {
        holder.outer.contentView.setBackground(background);
    }
}
