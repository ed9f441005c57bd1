package com.zenrinor.launcher.theme.fragment;

import android.os.Bundle;
import android.os.Message;

import com.zenrinor.launcher.theme.helper.ThemeDownloadInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer job that polls one download and posts its progress to the fragment's handler as message
 * 1000.
 */
class DownloadProgressTask extends TimerTask {
    final ThemeDetailFragment fragment;
    final long downloadId;
    final int postDownloadAction;
    final Timer timer;

    DownloadProgressTask(ThemeDetailFragment themeDetailFragment, long j, int i, Timer timer) {
        this.fragment = themeDetailFragment;
        this.downloadId = j;
        this.postDownloadAction = i;
        this.timer = timer;
    }

    /**
     * Runs on the Timer's own thread, so the results go through the handler to reach the UI.
     */
    public void run() {
        ThemeDownloadInfo progressInfo = this.fragment.downloadHelper.queryProgress(this.downloadId);
        Message msg = new Message();
        msg.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putSerializable("progressInfo", progressInfo);
        bundle.putInt("postDownloadAction", this.postDownloadAction);
        msg.setData(bundle);
        this.fragment.handler.sendMessage(msg);
        // The timer is cancelled only on status 8; on any other status it stays live.
        if (progressInfo.status == 8) {
            this.timer.cancel();
        }
    }
}
