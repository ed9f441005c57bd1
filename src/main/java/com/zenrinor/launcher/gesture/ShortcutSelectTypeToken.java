/*
 * Gson type token for HashMap<String,String>, used by ShortcutItemClickListener to parse the
 * stored gesture-type JSON map.
 */
package com.zenrinor.launcher.gesture;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ShortcutSelectTypeToken extends TypeToken<HashMap<String,String>> {
    final ShortcutItemClickListener listener;

    ShortcutSelectTypeToken(ShortcutItemClickListener shortcutItemClickListener) {
        this.listener = shortcutItemClickListener;
    }
}
