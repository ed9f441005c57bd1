/*
 * Holds the section key and the index within that section that the adapter computes for one flat
 * list position.
 */
package com.zenrinor.launcher.search;

class PositionInfo {
    public int sectionIndex;
    public int itemIndex;

    final SearchPageAdapter adapter;

    public PositionInfo(SearchPageAdapter adapter, int sectionIndex, int itemIndex) {
        this.adapter = adapter;
        this.sectionIndex = sectionIndex;
        this.itemIndex = itemIndex;
    }
}
