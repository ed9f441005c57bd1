/*
 * Adapts the owning sorter's compareNames to a Comparator of plain strings, so strings sort by the
 * same rule as item titles.
 */
package com.zenrinor.launcher.model;

import java.util.Comparator;

class StringSortComparator implements Comparator<String> {

    final ItemSorter outer;

    StringSortComparator(ItemSorter itemSorter) {
        outer = itemSorter;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return outer.compareNames(lhs, rhs);
    }
}
