package com.zenrinor.launcher.battery.view;

/**
 * Receives drag progress from the sliding panel; both values are clamped to at most 1.0.
 */
public interface DragPositionListener {

    /**
     * Called when the drag position of the sliding panel has changed
     *
     * @param position from 0.0 to 1.0 based on the openThreshold
     * @param positionFull from 0.0 to 1.0 based on the full swipe range
     */
    void onPositionChanged(float position, float positionFull);

}
