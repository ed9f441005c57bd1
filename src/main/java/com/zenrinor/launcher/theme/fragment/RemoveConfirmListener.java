package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

/**
 * On a dialog button click, removes the detail fragment's current download (downloadId) through
 * its downloader and closes the dialog.
 */
class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final ThemeDetailFragment fragment;

    RemoveConfirmListener(ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.downloader.removeDownload(this.fragment.downloadId);
        dialog.dismiss();
    }
}
