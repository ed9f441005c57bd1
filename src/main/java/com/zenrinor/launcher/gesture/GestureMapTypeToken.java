/*
 * Gson TypeToken subclass whose getType gives HashMap<String, String> for decoding the stored
 * gesture map in the dialog.
 */
package com.zenrinor.launcher.gesture;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class GestureMapTypeToken extends TypeToken<HashMap<String, String>> {

    final GestureDialogFragment dialog;

    GestureMapTypeToken(final GestureDialogFragment dialog) {
        this.dialog = dialog;
    }
}
