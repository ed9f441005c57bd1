/*
 * Handles the confirm button of the update dialog: it dismisses the dialog, then acts on the
 * owner's download status.
 */
package com.zenrinor.launcher.util;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenrinor.launcher.R;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    private final UpdateChecker owner;

    ConfirmUpdateListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Status 2 installs the recent download. Status 3 opens the store page, and if launching
        // it throws, starts a direct download instead. Status 1 only shows a toast that a download
        // is running.
        switch (owner.queryDownloadStatus()) {
            case 2:
                owner.installApk();
                break;
            case 3:
                try {
                    owner.openPlayStore();
                }catch (Exception e){
                    owner.startDownload();
                }
                break;
            case 1:
                Toast.makeText(owner.context, owner.context.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
