/*
 * Dialog button listener that drops the fragment's current download from the download helper by
 * its stored id, then dismisses the dialog.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final WallpaperDetailFragment task;

    RetryClickListener(WallpaperDetailFragment task) {
        this.task = task;
    }
    public void onClick(DialogInterface dialog, int btn) {
        task.downloader.removeDownload(task.downloadId);
        dialog.dismiss();
    }
}
