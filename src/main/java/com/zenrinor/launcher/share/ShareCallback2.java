/*
 * Receives the outcome of a share: the package that was shared to, or a cancellation.
 */
package com.zenrinor.launcher.share;

public interface ShareCallback2 {
    void onShareResult(String packageName);

    void onCancel();
}
