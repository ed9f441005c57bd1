/*
 * Captures the generic type HashMap<String, String> so Gson can deserialize JSON into a string
 * map; it keeps a DragLayer reference.
 */
package com.zenrinor.launcher.search;

import com.google.gson.reflect.TypeToken;
import com.zenrinor.launcher.DragLayer;

import java.util.HashMap;

class StringMapTypeTokenTwo extends TypeToken<HashMap<String, String>> {
    final DragLayer wrapper;

    StringMapTypeTokenTwo(DragLayer draglayerwrapper) {
        super();
        wrapper = draglayerwrapper;
    }
}
