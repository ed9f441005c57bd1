/*
 * On a dialog button click, removes the list fragment's current download (downloadId) through its
 * downloader, puts the fragment's controls in state 0, and then closes the dialog.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ThemeListFragment fragment;

    DeleteConfirmListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.downloader.removeDownload(this.fragment.downloadId);
        this.fragment.setControlState(0);
        dialog.dismiss();
    }
}
