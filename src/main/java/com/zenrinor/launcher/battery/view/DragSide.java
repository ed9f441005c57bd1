/*
 * Direction of the current drag, set while clamping and read on release.
 */
package com.zenrinor.launcher.battery.view;

public enum DragSide {
    LEFT,RIGHT;
}
