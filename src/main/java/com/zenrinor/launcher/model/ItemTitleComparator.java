/*
 * Orders launcher items by title through the owning sorter's compareNames, breaking ties between
 * two AppInfo items first by sortTitle and then by owning user.
 */
package com.zenrinor.launcher.model;

import android.content.Context;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.ItemInfo;

class ItemTitleComparator extends CachedItemComparator {
    final ItemSorter outer;

    ItemTitleComparator(ItemSorter itemSorter, Context context) {
        super(context);
        outer = itemSorter;
    }

    /**
     * Replaces the base user-only ordering with a title-first ordering and uses the base version
     * only as the last tie-breaker.
     */
    @Override
    public final int compareItems(ItemInfo lhs, ItemInfo rhs)    {
        int result = outer.compareNames(lhs.title.toString(), rhs.title.toString());
        // Equal titles on items that are not both AppInfo stay equal (0), with no further
        // tie-breaking.
        if ((result == 0) && (lhs instanceof AppInfo) && (rhs instanceof AppInfo)) {
            AppInfo lapp = (AppInfo) lhs;
            AppInfo rapp = (AppInfo) rhs;
            result = lapp.sortTitle.compareTo(rapp.sortTitle);
            if (result == 0) {
                // With the same title and sortTitle, items of the current user come before those
                // of other profiles.
                result = super.compareItems(lhs, rhs);
            }
        }
        return result;
    }

}
