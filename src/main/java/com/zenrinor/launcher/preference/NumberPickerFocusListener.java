/*
 * When the input text gains focus, all of it is selected so typing replaces it. When it loses
 * focus, the selection is cleared and the text is checked by validateInputTextView.
 */
package com.zenrinor.launcher.preference;

import android.view.View;

class NumberPickerFocusListener implements View.OnFocusChangeListener {

    final NumberPickerHorizontal owner;

    NumberPickerFocusListener(NumberPickerHorizontal numberPickerHorizontal) {
        owner = numberPickerHorizontal;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.inputText.selectAll();
        } else {
            owner.inputText.setSelection(0, 0);
            NumberPickerHorizontal.validateInputTextView(owner, v);
        }
    }
}
