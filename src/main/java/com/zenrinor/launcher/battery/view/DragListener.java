/*
 * Callbacks that DragCallback fires when a release passes the right or left opening threshold.
 */
package com.zenrinor.launcher.battery.view;

public interface DragListener {
    void onRightOpened();
    void onLeftOpened();
}
