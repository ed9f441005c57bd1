/*
 * Polls one download from a Timer and forwards each reading to the detail fragment's handler. Each
 * run queries the downloader for downloadId and sends a message with what 1000. The message
 * carries the ThemeDownloadInfo under "progressInfo" and the caller's postDownloadAction under
 * "postDownloadAction". The task cancels its own timer once the status ends.
 */
package com.zenrinor.launcher.theme.fragment;

import android.app.DownloadManager;
import android.os.Bundle;
import android.os.Message;

import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

import java.util.Timer;
import java.util.TimerTask;

class DownloadProgressTask extends TimerTask {
    final ThemeDetailFragment fragment;
    final long downloadId;
    /**
     * Copied unchanged into every message, so the handler gets it alongside the status.
     */
    final int postDownloadAction;
    final Timer timer;

    DownloadProgressTask(ThemeDetailFragment themeDetailFragment, long j, int i, Timer timer) {
        this.fragment = themeDetailFragment;
        this.downloadId = j;
        this.postDownloadAction = i;
        this.timer = timer;
    }

    public void run() {
        ThemeDownloadInfo progressInfo = this.fragment.downloader.queryStatus(this.downloadId);
        Message msg = new Message();
        msg.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putSerializable("progressInfo", progressInfo);
        bundle.putInt("postDownloadAction", this.postDownloadAction);
        msg.setData(bundle);
        // The message goes out before the status check, so the final status, such as successful or
        // failed, still reaches the handler once before polling stops.
        this.fragment.handler.sendMessage(msg);
        // polling stops once the download is no longer pending, running or paused (done, failed, removed)
        if (progressInfo.status != DownloadManager.STATUS_PENDING && progressInfo.status != DownloadManager.STATUS_RUNNING
                && progressInfo.status != DownloadManager.STATUS_PAUSED) {
            this.timer.cancel();
        }
    }
}
