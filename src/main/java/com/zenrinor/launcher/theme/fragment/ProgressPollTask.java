/*
 * Timer task that polls themeDownloader for one download's status and posts each result to
 * shareHandler as a 1001 message. The message carries progressInfo and postDownloadAction, which
 * DownloadMessageCallback passes to onDownloadProgress. The task cancels its own Timer once the
 * download leaves the pending, running and paused states.
 */
package com.zenrinor.launcher.theme.fragment;

import android.app.DownloadManager;
import android.os.Bundle;
import android.os.Message;

import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

import java.util.Timer;
import java.util.TimerTask;

class ProgressPollTask extends TimerTask {

    final ThemePageFragment outer;
    final long downloadId;
    final int postAction;
    final Timer timer;

    ProgressPollTask(ThemePageFragment outter, long downloadId, int postAction, Timer timer) {
        this.outer = outter;
        this.downloadId = downloadId;
        this.postAction = postAction;
        this.timer = timer;
    }

    @Override
    public void run() {
        ThemeDownloadInfo progressInfo = outer.themeDownloader.queryStatus(downloadId);
        Message msg = new Message();
        msg.what = 1001;
        Bundle data = new Bundle();
        data.putSerializable("progressInfo", progressInfo);
        data.putInt("postDownloadAction", postAction);
        msg.setData(data);
        // The message is sent before the status check, so the final successful or failed status
        // still reaches the fragment.
        outer.shareHandler.sendMessage(msg);
        // stop polling once the download has finished
        if (progressInfo.status != DownloadManager.STATUS_PENDING && progressInfo.status != DownloadManager.STATUS_RUNNING
                && progressInfo.status != DownloadManager.STATUS_PAUSED) {
            timer.cancel();
        }
    }
}
