/*
 * Adds emptiness and key-presence checks to LongSparseArray, along with a clone that keeps the
 * subclass type. It also adds an Iterator over the stored values in index order, so the array
 * works in for-each loops.
 */
package com.zenrinor.launcher.util;

import android.util.LongSparseArray;

import java.util.Iterator;

public class IterableLongSparseArray<E> extends LongSparseArray<E> implements Iterable<E> {

    public boolean hasNoItems() {
        return size() <= 0;
    }

    public boolean hasKey(long key) {
        // indexOfKey returns a negative value when the key is absent, so any non-negative index
        // means present.
        return (this).indexOfKey(key) >= 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IterableLongSparseArray<E> clone() {
        return (IterableLongSparseArray<E>) super.clone();
    }

    @Override
    public Iterator<E> iterator() {
        return new IterableLongSparseArrayIterator(this);
    }
}
