/*
 * Polls one wallpaper download on a Timer thread. On success it logs and reports the elapsed whole
 * seconds, has the owner save and install the wallpaper, and cancels its timer. On failure it
 * reports onShareFailed and cancels, and any other status leaves the timer ticking.
 */
package com.zenrinor.launcher.share;

import android.app.DownloadManager;
import android.util.Log;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.theme.bean.WallpaperBean;

import java.util.Timer;
import java.util.TimerTask;

class WallpaperDownloadPoller extends TimerTask {

    final ThemeShareHelper owner;
    final long themeId;
    final long startTime;
    final WallpaperBean wallpaper;
    final Timer timer;
    WallpaperDownloadPoller(ThemeShareHelper owner, long downloadStatusId, long startTime, WallpaperBean wallpaperBean, Timer timer) {
        this.owner = owner;
        this.themeId = downloadStatusId;
        this.startTime = startTime;
        this.wallpaper = wallpaperBean;
        this.timer = timer;
    }

    @Override
    public void run() {
        int status = owner.getDownloadStatus(themeId);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            long end = System.currentTimeMillis();
            long totalTime = (end - startTime) / 1000;
            Log.d("DownLoadTask", "run: wallpaper total download time: " + totalTime);
            Analytics.sendEvent("abcshare", "download_wallpaper", String.valueOf(totalTime));
            // Runs on the timer thread before the cancel, so the save happens here and only the
            // install moves to a new thread.
            owner.applyWallpaper(wallpaper, themeId);
            timer.cancel();
        }
        if (status == DownloadManager.STATUS_FAILED) {
            if (owner.callback != null) {
                owner.callback.onShareFailed();
            }
            timer.cancel();
        }
    }
}
