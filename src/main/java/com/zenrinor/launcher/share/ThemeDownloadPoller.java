/*
 * Polls one theme download on a Timer thread until it finishes. On success it logs and reports the
 * elapsed whole seconds, saves the file as <pkg>.apk, posts ThemeReadyTask so the theme is applied
 * on the handler's thread, and cancels its timer. On failure it reports onShareFailed and cancels,
 * and any other status leaves the timer running for the next tick.
 */
package com.zenrinor.launcher.share;

import android.app.DownloadManager;
import android.os.Handler;
import android.util.Log;

import com.zenrinor.analytics.Analytics;

import java.util.Timer;
import java.util.TimerTask;

class ThemeDownloadPoller extends TimerTask {

    final ThemeShareHelper owner;
    final long themeId;
    final long startTime;
    final String themeName;
    final Handler handler;
    final Timer timer;

    ThemeDownloadPoller(ThemeShareHelper owner, long downloadStatusId, long startTime, String pkgName, Handler handler, Timer timer) {
        this.owner = owner;
        this.themeId = downloadStatusId;
        this.startTime = startTime;
        this.themeName = pkgName;
        this.handler = handler;
        this.timer = timer;
    }

    @Override
    public void run() {
        int status = owner.getDownloadStatus(themeId);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            long cur = System.currentTimeMillis();
            // Integer division truncates, e.g. 4,500 ms elapsed reports 4.
            long totalTime = (cur - startTime) / 1000;
            Log.d("DownLoadTask", "run: Theme total download time: " + totalTime);
            Analytics.sendEvent("abcshare", "download_theme", String.valueOf(totalTime));
            owner.saveWallpaperApk(themeName, themeId);
            handler.post(new ThemeReadyTask(this));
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
