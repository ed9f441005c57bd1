/*
 * Captures the Map<String, String> type so Gson can read a JSON object into string pairs.
 */
package com.zenrinor.launcher.share;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {

    final FacebookUrlListener owner;

    StringMapTypeToken(FacebookUrlListener owner) {
        this.owner = owner;
    }
}
