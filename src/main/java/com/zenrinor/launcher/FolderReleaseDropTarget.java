package com.zenrinor.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * "Release": takes an item out of its folder and puts it on the first free cell of the home screen.
 */
public class FolderReleaseDropTarget extends ButtonDropTarget {

    public FolderReleaseDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseFromFolder(ItemInfo info, Launcher launcher) {
        if (!(info instanceof ShortcutInfo)) {
            return;
        }
        ShortcutInfo item = (ShortcutInfo) info;
        Folder folder = launcher.getWorkspace().getOpenFolder();
        if (folder != null) {
            folder.removeItem(item);
        }
        item.container = ItemInfo.CONTAINER_DESKTOP;
        item.screenId = -1;
        launcher.getModel().updateItem(item);
        launcher.getModel().reloadWorkspace();
    }

    /** Icons in a folder can be released. */
    @Override
    public boolean accepts(ItemInfo info) {
        return info instanceof ShortcutInfo && info.container >= 0;
    }

    @Override
    public boolean onDrop(Launcher launcher, DragObject d) {
        releaseFromFolder(d.dragInfo, launcher);
        return true;
    }
}
