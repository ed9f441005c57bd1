/*
 * Holds the name-ordering rule shared by an item comparator and a plain string comparator. Both
 * comparators call back into compareNames on this instance, so they share one collator. The rule
 * puts names that start with a letter or digit before names that start with anything else. Within
 * the same group, names are ordered by the default-locale collator.
 */
package com.zenrinor.launcher.model;

import android.content.Context;

import com.zenrinor.launcher.ItemInfo;

import java.text.Collator;
import java.util.Comparator;

public class ItemSorter {

    private final Comparator<String> stringComparator;
    private final CachedItemComparator<ItemInfo>   itemComparator;
    /**
     * Default-locale collator shared by both comparators through compareNames.
     */
    private final Collator collator = Collator.getInstance();


    public ItemSorter(Context context) {
        // Both comparators get this sorter so they can call compareNames.
        itemComparator = new ItemTitleComparator(this, context);
        stringComparator = new StringSortComparator(this);
    }

    /**
     * An empty string counts as not starting with a letter or digit. Example: "Zoom" and "#tag"
     * gives -1, because only "Zoom" starts with a letter, so the collator is not used.
     */
    int compareNames(String lhs, String rhs) {
        boolean leftStartsAlpha = lhs.length() > 0 && Character.isLetterOrDigit(lhs.codePointAt(0));
        boolean rightStartsAlpha = rhs.length() > 0 && Character.isLetterOrDigit(rhs.codePointAt(0));
        int result;
        if (leftStartsAlpha && !rightStartsAlpha) {
            //less than
            result = -1;
        } else if (!leftStartsAlpha && rightStartsAlpha) {
            //greater than
            result = 1;
        } else {
            //if equal start, do a normal comparison
            result = collator.compare(lhs, rhs);
        }
        return result;
    }

    /**
     * The user-serial cache is cleared on every call, so each sort that fetches the comparator
     * sees the current user serials.
     */
    public Comparator<ItemInfo> getItemComparator() {
        itemComparator.clearCache();
        return itemComparator;
    }
    public Comparator<String> getStringComparator() {
        return stringComparator;
    }
}
