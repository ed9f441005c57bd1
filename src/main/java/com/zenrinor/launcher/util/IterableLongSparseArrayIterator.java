/*
 * Walks an IterableLongSparseArray's values by index, from 0 up to size() - 1. hasNext reads
 * size() on each call. Removing through the iterator is not supported.
 */
package com.zenrinor.launcher.util;

import java.util.Iterator;

class IterableLongSparseArrayIterator implements Iterator {

    final IterableLongSparseArray array;
    private int position;

    IterableLongSparseArrayIterator(IterableLongSparseArray array) {
        this.array = array;
        this.position = 0;
    }

    @Override
    public boolean hasNext() {
        return position < array.size();
    }

    @Override
    public Object next() {
        return array.valueAt(position++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
