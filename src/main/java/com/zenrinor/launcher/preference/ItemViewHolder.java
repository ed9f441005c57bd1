/*
 * Holds one row's radio button and label for a SingleChoiceDialogFragment list, along with that
 * fragment.
 */
package com.zenrinor.launcher.preference;

import android.widget.RadioButton;
import android.widget.TextView;

class ItemViewHolder {

    final SingleChoiceDialogFragment fragment;

    ItemViewHolder(SingleChoiceDialogFragment fragment) {
        this.fragment = fragment;

    }

    public RadioButton radioButton;

    public TextView textView;
}
