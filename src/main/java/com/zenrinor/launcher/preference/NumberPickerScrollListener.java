/*
 * Callback that receives the picker, a scroll state and the new value.
 */
package com.zenrinor.launcher.preference;

public interface NumberPickerScrollListener {

    public void onScroll(NumberPickerHorizontal picker, int scrollState, int newVal);
}
