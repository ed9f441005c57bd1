package com.squareup.leakcanary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LeakCanary's RefWatcher (com.squareup.leakcanary), the leak watcher behind
 * AbcApplication.getRefWatcher. It keeps a weak reference to each watched object; getRetained()
 * lists those still reachable (after a GC, the leaks).
 */
public class RefWatcher {

    private final List<WeakReference<Object>> watched = new ArrayList<>();

    public synchronized void watch(Object watchedReference) {
        watched.add(new WeakReference<>(watchedReference));
    }

    public synchronized List<Object> getRetained() {
        List<Object> retained = new ArrayList<>();
        for (WeakReference<Object> ref : watched) {
            Object o = ref.get();
            if (o != null) {
                retained.add(o);
            }
        }
        return retained;
    }
}
