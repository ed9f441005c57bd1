/*
 * Runs on the poller's handler thread and applies the downloaded theme named by the poller's
 * themeName.
 */
package com.zenrinor.launcher.share;

class ThemeReadyTask implements Runnable {

    final ThemeDownloadPoller poller;

    ThemeReadyTask(ThemeDownloadPoller themeDownloadPoller) {
        this.poller = themeDownloadPoller;
    }

    @Override
    public void run() {
        poller.owner.onThemeShared(poller.themeName);
    }
}
