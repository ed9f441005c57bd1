/*
 * Gson type token for HashMap<String,String>, used by AppItemClickListener to parse the stored
 * gesture-to-component JSON map.
 */
package com.zenrinor.launcher.gesture;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class GestureSaveTypeToken extends TypeToken<HashMap<String,String>> {
    final AppItemClickListener listener;

    GestureSaveTypeToken(AppItemClickListener appItemClickListener) {
        this.listener = appItemClickListener;
    }
}
