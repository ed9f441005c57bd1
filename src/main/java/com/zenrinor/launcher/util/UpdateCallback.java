/*
 * Notified by UpdateChecker when an update check begins and when it ends.
 */
package com.zenrinor.launcher.util;

public interface UpdateCallback {
    void onCheckStarted();

    void onCheckFinished();
}
