/*
 * Orders ShortcutInfo items by ascending id. Long.compare avoids the overflow that subtracting two
 * large long ids could cause, and equal ids compare as 0.
 */
package com.zenrinor.launcher.util;

import com.zenrinor.launcher.ShortcutInfo;

import java.util.Comparator;

class ItemIdComparator implements Comparator<ShortcutInfo> {

    final ModelLoader parent;

    ItemIdComparator(ModelLoader parent) {
        this.parent = parent;
    }

    public int compareById(ShortcutInfo item1, ShortcutInfo item2) {
        return Long.compare(item1.id, item2.id);
    }

    @Override
    public int compare(ShortcutInfo item1, ShortcutInfo item2) {
        return compareById(item1, item2);
    }
}
