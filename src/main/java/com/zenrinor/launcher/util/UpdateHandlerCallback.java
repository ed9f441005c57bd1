/*
 * Runs on UpdateChecker's handler and turns posted message codes into UI actions on the owner,
 * reporting completion to its callback. The download poll re-posts itself every two seconds until
 * the row is gone, failed or successful.
 */
package com.zenrinor.launcher.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenrinor.launcher.R;

/**
 * Message 0 polls the running download; 101, 102 and 103 report a failed check,
 * an available update and an already current version.
 */
class UpdateHandlerCallback implements Handler.Callback {
    private final UpdateChecker owner;

    UpdateHandlerCallback(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(this.owner.downloadId);
            Cursor cursor = owner.downloadManager.query(query);
            // A missing row is treated like a failed download, and downloadStatus then keeps its
            // previous value.
            boolean found = cursor.moveToFirst();
            if (found) {
                this.owner.downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            cursor.close();
            if (!found || this.owner.downloadStatus == DownloadManager.STATUS_FAILED) {
                Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.other_error_download), Toast.LENGTH_SHORT).show();
            }else if (this.owner.downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                this.owner.installApk();
            }else {
                // Any other status, such as pending or running, is polled again in two seconds.
                this.owner.handler.sendEmptyMessageDelayed(0, 2000L);
            }
        }else if (message.what == 101) {
            Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.failed_check), Toast.LENGTH_SHORT).show();
            if (this.owner.callback != null) {
                this.owner.callback.onCheckFinished();
            }
        }else if (message.what == 103) {
            if (this.owner.callback != null) {
                this.owner.callback.onCheckFinished();
            }
            // The dialog is skipped only when the check was both forced and silent.
            if (!UpdateChecker.forceCheck || (!this.owner.silent)) {
                this.owner.showLatestVersionDialog();
            }
        }else if (message.what == 102) {
            if (this.owner.callback != null) {
                this.owner.callback.onCheckFinished();
            }
            // Same rule as for message 103.
            if (!UpdateChecker.forceCheck || (!this.owner.silent)) {
                this.owner.showUpdateDialog();
            }
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
