/*
 * Callback interface whose one method, onRefresh, takes no arguments and returns nothing.
 */
package com.zenrinor.launcher.customview.refreshview;

public interface OnPullRefreshListener {
    void onRefresh();
}
