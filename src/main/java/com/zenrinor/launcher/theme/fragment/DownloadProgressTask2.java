package com.zenrinor.launcher.theme.fragment;

import android.app.DownloadManager;
import android.os.Bundle;
import android.os.Message;

import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task, every 100 ms: it reads the download status on the timer thread and passes it to the
 * fragment's handler, since views cannot be touched here.
 */
class DownloadProgressTask2 extends TimerTask {
    final long taskId;
    final int postAction;
    final Timer timer;
    final WallpaperDetailFragment fragment;

    DownloadProgressTask2(WallpaperDetailFragment fragment, long taskId, int postAction, Timer timer) {
        this.fragment = fragment;
        this.taskId = taskId;
        this.postAction = postAction;
        this.timer = timer;
    }

    @Override
    public void run() {
        ThemeDownloadInfo progressInfo = fragment.downloader.queryStatus(taskId);
        Message message = new Message();
        message.what = 1000;
        Bundle data = new Bundle();
        data.putSerializable("progressInfo", progressInfo);
        data.putInt("postDownloadAction", postAction);
        message.setData(data);
        fragment.handler.sendMessage(message);
        // The timer is cancelled only on success. The success message is sent before cancelling,
        // so the fragment still sees the final state.
        // polling stops once the download is no longer pending, running or paused (done, failed, removed)
        if (progressInfo.status != DownloadManager.STATUS_PENDING && progressInfo.status != DownloadManager.STATUS_RUNNING
                && progressInfo.status != DownloadManager.STATUS_PAUSED) {
            timer.cancel();
        }
    }
}
