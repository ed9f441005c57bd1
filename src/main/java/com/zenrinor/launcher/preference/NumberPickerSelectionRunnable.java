/*
 * Applies a stored selection range to the picker's input text when run; both fields must be set
 * before it is posted.
 */
package com.zenrinor.launcher.preference;

class NumberPickerSelectionRunnable implements Runnable {

    final NumberPickerHorizontal owner;

    int selectionStart;
    int selectionEnd;

    NumberPickerSelectionRunnable(NumberPickerHorizontal numberPickerHorizontal) {
        owner = numberPickerHorizontal;
    }

    @Override
    public void run() {
        owner.inputText.setSelection(selectionStart, selectionEnd);
    }

}
