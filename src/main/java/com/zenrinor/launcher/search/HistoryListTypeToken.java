/*
 * Captures the generic type List<String> so Gson can deserialize the saved search-history JSON
 * into a typed list.
 */
package com.zenrinor.launcher.search;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HistoryListTypeToken extends TypeToken<List<String>> {
    final WebSearchHistory owner;

    HistoryListTypeToken(WebSearchHistory websearchhistory) {
        super();
        owner = websearchhistory;
    }
}
