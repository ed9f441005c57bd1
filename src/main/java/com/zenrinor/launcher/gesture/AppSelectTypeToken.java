/*
 * Gson type token for HashMap<String,String>, used by AppItemClickListener to parse the stored
 * gesture-type JSON.
 */
package com.zenrinor.launcher.gesture;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class AppSelectTypeToken extends TypeToken<HashMap<String,String>> {
    final AppItemClickListener listener;

    AppSelectTypeToken(AppItemClickListener appItemClickListener) {
        this.listener = appItemClickListener;
    }
}
