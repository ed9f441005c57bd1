/*
 * Repeats one-step value changes: each run steps the owner by one in the set direction, then
 * re-posts itself after longPressUpdateInterval, until it is removed from the owner's queue.
 */
package com.zenrinor.launcher.preference;

class NumberPickerAutoScrollRunnable implements Runnable {

    final NumberPickerHorizontal owner;

    private boolean forward;

    NumberPickerAutoScrollRunnable(NumberPickerHorizontal numberPickerHorizontal) {
        owner = numberPickerHorizontal;
    }

    final void setDirection(boolean direction) {
        forward = direction;
    }

    @Override
    public void run() {
        NumberPickerHorizontal.changeValueByOne(owner, forward);
        owner.postDelayed(this, owner.longPressUpdateInterval);
    }
}
