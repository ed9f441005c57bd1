/*
 * Polls one download's status through the list fragment's downloader on a Timer and posts each
 * snapshot to the fragment's handler. It cancels the shared Timer once the status is no longer
 * pending, running or paused.
 */
package com.zenrinor.launcher.theme.fragment;

import android.app.DownloadManager;
import android.os.Bundle;
import android.os.Message;

import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

import java.util.Timer;
import java.util.TimerTask;

class DownloadProgressTask3 extends TimerTask {
    final ThemeListFragment owner;
	final long taskId;
	final int postAction;
	final Timer timer;

	DownloadProgressTask3(ThemeListFragment fragment,
			long taskId,
			int postAction,
			Timer timer) {
	    
		super();
		this.owner = fragment;
		this.taskId = taskId;
		this.postAction = postAction;
		this.timer = timer;
	}
	
	@Override
	public void run() {
	    ThemeDownloadInfo downloadInfo = owner.downloader.queryStatus(this.taskId);
	    Message message = new Message();
	    message.what = 1001;
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("progressInfo", downloadInfo);
	    bundle.putInt("postDownloadAction", this.postAction);
	    message.setData(bundle);
	    // The message is sent before the cancel check, so the last status, success or failure,
	    // still reaches the handler on the final run.
	    this.owner.handler.sendMessage(message);
	    // Stop polling once the download reports its final status
	    if (downloadInfo.status != DownloadManager.STATUS_PENDING && downloadInfo.status != DownloadManager.STATUS_RUNNING
	            && downloadInfo.status != DownloadManager.STATUS_PAUSED) {
	        // Cancelling the Timer stops this task and every other task scheduled on that same
	        // Timer.
	        this.timer.cancel();
	    }
	}
}
