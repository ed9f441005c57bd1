package com.zenrinor.launcher.accessibility;

/**
 * Holds the drag that accessible drop targets answer for.
 */
public class MultiChoiceListener {
    private static final TimeClickListener sDragInfo = new TimeClickListener();

    public static TimeClickListener getDragInfo() {
        return sDragInfo;
    }
}
