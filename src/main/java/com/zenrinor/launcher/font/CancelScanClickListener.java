/*
 * Cancel button of the scan dialog: it closes the dialog, stops the scan animation if it is
 * running, and asks the font manager to cancel the background scan.
 */
package com.zenrinor.launcher.font;

import android.content.DialogInterface;

class CancelScanClickListener implements DialogInterface.OnClickListener {
    final FontScanFragment fragment;

    CancelScanClickListener(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        // The animator is null until a scan animation has been started, so it is checked before
        // cancelling.
        if (fragment.scanAnimator != null && fragment.scanAnimator.isRunning()) {
            fragment.scanAnimator.cancel();
        }
        fragment.fontManager.cancelScan();
    }
}
