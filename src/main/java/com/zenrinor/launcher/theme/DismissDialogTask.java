/*
 * Runnable that showResultDialog posts with a 12000 ms delay to close the result dialog
 * automatically.
 */
package com.zenrinor.launcher.theme;

class DismissDialogTask implements Runnable {

    final ThemeManager manager;

    DismissDialogTask(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dismissResultDialog();
    }
}
