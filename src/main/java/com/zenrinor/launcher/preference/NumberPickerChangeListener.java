/*
 * Callback that receives the picker and its new value when the value changes.
 */
package com.zenrinor.launcher.preference;

public interface NumberPickerChangeListener {

    void onValueChange(NumberPickerHorizontal picker, int newVal);
}
