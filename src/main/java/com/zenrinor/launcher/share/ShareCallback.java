/*
 * Receives the final outcome of a theme or wallpaper share.
 */
package com.zenrinor.launcher.share;

public interface ShareCallback {
    void onShareFailed();
    void onShareSuccess();
}
