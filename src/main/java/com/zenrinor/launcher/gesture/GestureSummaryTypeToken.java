/*
 * Gson TypeToken subclass whose getType gives HashMap<String, String> for decoding the stored
 * gesture map in the settings fragment.
 */
package com.zenrinor.launcher.gesture;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class GestureSummaryTypeToken extends TypeToken<HashMap<String, String>>{

    final GestureSettingsFragment fragment;

    GestureSummaryTypeToken(final GestureSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
