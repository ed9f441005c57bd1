/*
 * When run, opens the soft keyboard for the owner and sets the owner's ignoreMoveEvents flag.
 */
package com.zenrinor.launcher.preference;

class NumberPickerResetRunnable implements Runnable {

    final NumberPickerHorizontal owner;

    NumberPickerResetRunnable(NumberPickerHorizontal numberPickerHorizontal) {
        owner = numberPickerHorizontal;
    }

    @Override
    public void run() {
        owner.showSoftInput();
        owner.ignoreMoveEvents = true;
    }
}
