/*
 * Each time the vertical picker changes, redraws the grid preview with its value as the line
 * count; nothing is saved here.
 */
package com.zenrinor.launcher.preference;

import android.widget.NumberPicker;

class LinePickerListener implements NumberPicker.OnValueChangeListener {

    final GridSizeDialogFragment fragment;

    LinePickerListener(GridSizeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        fragment.gridView.setLines(newVal);
    }
}
