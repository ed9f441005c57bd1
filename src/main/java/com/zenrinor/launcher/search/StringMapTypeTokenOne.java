package com.zenrinor.launcher.search;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for a HashMap with string keys and string values.
 */
class StringMapTypeTokenOne extends TypeToken<HashMap<String, String>> {
    final DragLayerWrapper wrapper;

    StringMapTypeTokenOne(DragLayerWrapper draglayerwrapper) {
        super();
        wrapper = draglayerwrapper;
    }
}
