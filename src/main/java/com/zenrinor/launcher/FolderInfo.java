package com.zenrinor.launcher;

import java.util.ArrayList;

/**
 * A folder on the workspace and the shortcuts it holds.
 */
public class FolderInfo extends ItemInfo {

    public ArrayList<ShortcutInfo> contents = new ArrayList<>();
    private final ArrayList<FolderIcon> listeners = new ArrayList<>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
        item.container = id;
        for (FolderIcon l : listeners) {
            l.onItemsChanged();
        }
    }

    public void remove(ShortcutInfo item) {
        contents.remove(item);
        for (FolderIcon l : listeners) {
            l.onItemsChanged();
        }
    }

    public void addListener(FolderIcon listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public ArrayList<FolderIcon> getListeners() {
        return listeners;
    }
}
