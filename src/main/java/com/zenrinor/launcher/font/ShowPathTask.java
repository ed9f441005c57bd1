/*
 * Runnable posted from the scan thread that shows the path of a found font in the scan dialog's
 * path view.
 */
package com.zenrinor.launcher.font;

class ShowPathTask implements Runnable {
    final FontScanFragment fragment;
    final FontDialogFragment font;

    ShowPathTask(FontScanFragment fragment, FontDialogFragment font) {
        this.fragment = fragment;
        this.font = font;
    }

    @Override
    public void run() {
        fragment.scanPathView.setText(font.path);
    }
}
