/*
 * Filters edits to the picker's input text. With displayedValues, the resulting text is matched
 * case-insensitively as a prefix of the entries and completed to the first match. Without them,
 * only accepted characters pass, and the resulting number may not exceed maxValue or its digit
 * count.
 */
package com.zenrinor.launcher.preference;

import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

class NumberPickerKeyListener extends NumberKeyListener {

    final NumberPickerHorizontal owner;

    NumberPickerKeyListener(NumberPickerHorizontal numberPickerHorizontal) {
        owner = numberPickerHorizontal;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected char[] getAcceptedChars() {
        return NumberPickerHorizontal.ACCEPTED_CHARACTERS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        CharSequence filtered = source;
        String result;
        // Example: with an empty field, entries Jan and Feb, and the user typing j, the result is
        // j and Jan matches. The selection from 1 to 3 is posted and Jan is returned, so the
        // completed tail ends up selected. When no entry matches, an empty string is returned and
        // the typed text is dropped.
        if (owner.displayedValues != null) {
            String filteredText = String.valueOf(filtered.subSequence(start, end));
            if (TextUtils.isEmpty(filteredText)) {
                return "";
            }
            result = String.valueOf(dest.subSequence(0, dstart))
                    + filteredText
                    + dest.subSequence(dend, dest.length());
            String str = String.valueOf(result).toLowerCase();
            for (String val : owner.displayedValues) {
                String valLowerCase = val.toLowerCase();
                if (valLowerCase.startsWith(str)) {
                    owner.postSetSelection(result.length(), val.length());
                    return val.subSequence(dstart, val.length());
                }
            }
            return "";
        }
        filtered = super.filter(filtered, start, end, dest, dstart, dend);
        // A null from the base filter means the input was kept as it is.
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }
        result = String.valueOf(dest.subSequence(0, dstart))
                + filtered
                + dest.subSequence(dend, dest.length());

        // An emptied field is allowed.
        if ("".equals(result)) {
            return result;
        }
        int val = NumberPickerHorizontal.getSelectedPos(owner, result);

        // Example: with maxValue 59 and text 6, typing 0 gives 60, which is above 59, so the 0 is
        // dropped.
        if (val > owner.maxValue || result.length() > String.valueOf(owner.maxValue).length()) {
            return "";
        }
        return filtered;
    }
}
