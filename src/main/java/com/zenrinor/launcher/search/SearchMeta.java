/*
 * Display label, hint and color for a search entry, each defaulting to an empty string.
 */
package com.zenrinor.launcher.search;

public class SearchMeta {
    public String label = "";
    public String hint = "";
    public String color = "";
}
