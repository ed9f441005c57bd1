/*
 * Holds one search hit: a key, a display name, extra text, and an optional icon and hint.
 * normalizedName is the name with every hyphen and whitespace character removed, so "My App-Name"
 * becomes "MyAppName". hashCode combines only key, name and extra.
 */
package com.zenrinor.launcher.search;

import android.graphics.Bitmap;

public class SearchResult
{
    public Bitmap icon;
    public String hint;
    public String key;
    public String name;
    public String normalizedName;
    public String extra;

    public SearchResult(String key, String name, String extra)
    {
        this.key = key;
        this.name = name;
        this.extra = extra;
        if (name != null)
        {
            normalizedName = name.replaceAll("\\-|\\s", "");
        }
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((extra == null) ? 0 : extra.hashCode());
        return result;
    }
}
