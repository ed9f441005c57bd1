/*
 * Names the four edges; SwipeBackActivity passes one on to its sliding panel.
 */
package com.zenrinor.launcher.battery.view;

public enum DragEdge {
    LEFT, TOP, RIGHT, BOTTOM
}
