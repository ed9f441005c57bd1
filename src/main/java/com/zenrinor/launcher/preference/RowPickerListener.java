/*
 * While the horizontal picker scrolls, redraws the grid preview with its value as the row count;
 * nothing is saved here.
 */
package com.zenrinor.launcher.preference;

class RowPickerListener implements NumberPickerScrollListener {

    final GridSizeDialogFragment fragment;

    RowPickerListener(GridSizeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(NumberPickerHorizontal picker, int oldVal, int newVal) {
        fragment.gridView.setRows(newVal);

    }
}
