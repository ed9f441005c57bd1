/*
 * A search result that also carries the query, display metadata, a contact id and an index letter.
 */
package com.zenrinor.launcher.search;

public class SearchEntry extends SearchResult {
    public String query;
    public SearchMeta extras = new SearchMeta();
    public String contactId;
    public String indexLetter;

    public SearchEntry(String pkg, String clsName, String label) {
        super(pkg, clsName, label);
    }
}
