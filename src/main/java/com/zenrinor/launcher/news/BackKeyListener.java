/*
 * Single-method callback that NewsWabViewPage and its back button call after rewinding the
 * WebView's history.
 */
package com.zenrinor.launcher.news;

public interface BackKeyListener {
    public void onBackKey();
}
