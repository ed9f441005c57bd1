/*
 * Posted by show to close the popup with the action "timeout"; dismiss removes it when the popup
 * closes earlier.
 */
package com.zenrinor.launcher.classify;

class TimeoutRunnable implements Runnable {
    final AppClassifyView view;

    TimeoutRunnable(AppClassifyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.dismiss("timeout");
    }
}
