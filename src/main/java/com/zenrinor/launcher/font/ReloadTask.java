/*
 * Posted after a scan: it reloads the fragment's font list first, then switches the screen to the
 * list and closes the scan dialog.
 */
package com.zenrinor.launcher.font;

class ReloadTask implements Runnable {
    final FontScanFragment fragment;

    ReloadTask(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshFonts();
        fragment.refreshUi();
    }
}
