/*
 * Runnable that applyTheme posts five seconds after a switch to show the result dialog.
 */
package com.zenrinor.launcher.theme;

class ShowResultDialogTask implements Runnable {

    final ThemeManager manager;

    ShowResultDialogTask(ThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.showResultDialog();
    }
}
