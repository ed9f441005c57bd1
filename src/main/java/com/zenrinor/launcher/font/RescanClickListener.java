/*
 * Confirm button of the warning dialog: it hides the scan button and opens the scan dialog, then
 * starts the scan animation, in the order the animation needs.
 */
package com.zenrinor.launcher.font;

import android.content.DialogInterface;
import android.view.View;

class RescanClickListener implements DialogInterface.OnClickListener {
    final FontScanFragment fragment;

    RescanClickListener(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.scanButton.setVisibility(View.GONE);
        // Creates the icon that startScanAnimation targets, so it has to come first.
        fragment.showScanDialog();
        fragment.startScanAnimation();
    }
}
