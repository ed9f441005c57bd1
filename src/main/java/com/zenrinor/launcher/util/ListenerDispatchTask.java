/*
 * Runnable that adds each ShortcutInfo in the given list to a FolderInfo, in list order, whenever
 * it is run. The loop casts the raw list, so an element of another type throws ClassCastException
 * partway through.
 */
package com.zenrinor.launcher.util;

import com.zenrinor.launcher.FolderInfo;
import com.zenrinor.launcher.ShortcutInfo;

import java.util.ArrayList;

class ListenerDispatchTask implements Runnable {

    final ModelLoader parent;
    final ArrayList items;
    final FolderInfo listener;

    ListenerDispatchTask(ModelLoader parent, ArrayList items, FolderInfo listener) {
        this.parent = parent;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void run() {
        for (ShortcutInfo itemInfo : (ArrayList<ShortcutInfo>) this.items) {
            this.listener.add(itemInfo);
        }
    }
}
