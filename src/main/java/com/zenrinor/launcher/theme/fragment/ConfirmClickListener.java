/*
 * Dialog button handler that cancels the fragment's current download: it removes downloadId from
 * themeDownloader, calls setState(0) on the fragment, and then closes the dialog.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ThemePageFragment fragment;

    ConfirmClickListener(ThemePageFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.themeDownloader.removeDownload(fragment.downloadId);
        fragment.setState(0);
        dialog.dismiss();
    }
}
