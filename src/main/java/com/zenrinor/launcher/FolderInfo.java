package com.zenrinor.launcher;

import java.util.ArrayList;

/**
 * A folder on the workspace and the shortcuts it holds.
 */
public class FolderInfo extends ItemInfo {

    public ArrayList<ShortcutInfo> contents = new ArrayList<>();
    private final ArrayList<FolderListener> listeners = new ArrayList<>();

    /** A view of the folder: its open Folder (added first) and its FolderIcon. */
    public interface FolderListener {
        void onItemsChanged();
    }

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
        item.container = id;
        for (FolderListener l : listeners) {
            l.onItemsChanged();
        }
    }

    public void remove(ShortcutInfo item) {
        contents.remove(item);
        for (FolderListener l : listeners) {
            l.onItemsChanged();
        }
    }

    public void addListener(FolderListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public ArrayList<FolderListener> getListeners() {
        return listeners;
    }
}
