package com.zenrinor.launcher.search.model;

/**
 * One row of the search results list. getType() is the key of the section the row belongs to:
 * 0 header, 1 app, 2 contact, 3 message, 4 notify, 5 web.
 */
public interface SearchResult {
    int getType();
}
