package com.zenrinor.launcher.search.model;

/**
 * A web search row: the typed text or one suggestion for it.
 */
public class WebSearchResult implements SearchResult {
    public String query;

    public WebSearchResult(String query) {
        this.query = query;
    }

    @Override
    public int getType() {
        return 5;
    }
}
