/*
 * Handles the positive button of DownloadHelper's disabled-DownloadManager dialog. It opens the
 * download provider's app settings page, or the general app list if that page cannot be opened.
 */
package com.zenrinor.launcher.theme.download;

import android.content.Context;
import android.content.DialogInterface;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;

    SettingsDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadHelper.openDownloadSettings(context);
    }
}
