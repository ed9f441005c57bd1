/*
 * Drives the pressed highlight of the picker's two virtual buttons by posting itself on the
 * owner's queue. postTapCheck marks a button pressed once the tap timeout passes. postPressCheck
 * flashes the button: it runs at once to set the pressed flag, and again after the pressed-state
 * duration to clear it. Each post first calls cancelPress, so at most one check is pending and any
 * earlier highlight is cleared.
 */
package com.zenrinor.launcher.preference;

import android.view.ViewConfiguration;

// Buttons: 1 is the increment button, 2 the decrement button.
class NumberPickerPressRunnable implements Runnable {
    final NumberPickerHorizontal owner;

    /**
     * These are the values of state. The value 0, set by cancelPress, matches neither case, so a
     * run in that state does nothing.
     */
    private final int pressedDelayKey = 1;
    private final int longPressKey = 2;

    /**
     * Button (1 or 2) and state of the pending check, both set by the post methods before posting.
     */
    private int button;
    private int state;

    NumberPickerPressRunnable(NumberPickerHorizontal numberPickerHorizontal) {
        owner = numberPickerHorizontal;
    }

    @Override
    public void run() {
        switch (state) {
            case pressedDelayKey: {
                switch (button) {
                    case 1:
                        owner.incrementVirtualButtonPressed = true;
                        owner.invalidate(owner.bottomSelectionDividerBottom, 0,
                                owner.getRight(), owner.getBottom());
                        break;
                    case 2:
                        owner.decrementVirtualButtonPressed = true;
                        owner.invalidate(0, 0,
                                owner.topSelectionDividerTop, owner.getBottom());
                        break;
                }
            } break;

            // Toggles the flag, and only a run that finds the flag unset posts itself again, so
            // the second run clears it and stops. Example: with the flag false, the run reposts
            // and sets the flag true; the next run sees true, sets false and does not repost.
            case longPressKey: {
                switch (button) {
                    case 1: {
                        if (!owner.incrementVirtualButtonPressed) {
                            owner.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        owner.incrementVirtualButtonPressed = !owner.incrementVirtualButtonPressed;
                        owner.invalidate(owner.bottomSelectionDividerBottom, 0,
                                owner.getRight(), owner.getBottom());
                    } break;

                    case 2: {
                        if (!owner.decrementVirtualButtonPressed) {
                            owner.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        owner.decrementVirtualButtonPressed = !owner.decrementVirtualButtonPressed;
                        owner.invalidate(0, 0,
                                owner.topSelectionDividerTop, owner.getBottom());
                    } break;
                }
            } break;
        }
    }

    /**
     * Drops any pending run and resets state, so a later run does nothing until a new check is
     * posted. Each button area is redrawn only if it was pressed.
     */
    public void cancelPress() {
        state = 0;
        button = 0;
        owner.removeCallbacks(this);
        if (owner.incrementVirtualButtonPressed) {
            owner.incrementVirtualButtonPressed = false;
            owner.invalidate(owner.bottomSelectionDividerBottom, 0,
                    owner.getRight(), owner.getBottom());
        }
        if (owner.decrementVirtualButtonPressed) {
            owner.decrementVirtualButtonPressed = false;
            owner.invalidate(0, 0,
                    owner.topSelectionDividerTop, owner.getBottom());
        }
    }

    public void postTapCheck(int button) {
        cancelPress();
        state = pressedDelayKey;
        this.button = button;
        owner.postDelayed(this, ViewConfiguration.getTapTimeout());
    }

    public void postPressCheck(int button) {
        cancelPress();
        state = longPressKey;
        this.button = button;
        owner.post(this);
    }
}
