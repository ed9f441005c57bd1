/*
 * Maps a linear cell index on a CellLayout to where the current drag may land and what to announce
 * about it. Each method splits the index row-major into column x = position % countX and row y =
 * position / countX, and reads the drag in progress from MultiChoiceListener.getDragInfo().
 * findDropIndex returns the index to drop at, or -1 when the drop is refused. getDropHint
 * describes the action before the drop and getDropMessage reports it afterwards.
 */
package com.zenrinor.launcher.accessibility;

import android.text.TextUtils;
import android.view.View;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.CellLayout;
import com.zenrinor.launcher.FolderInfo;
import com.zenrinor.launcher.ItemInfo;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;

/**
 * {@link DropTargetBase} for {@link CellLayout}.
 * Calculate {@link CellLayout}'s index on layout according to (x, y) position.
 */
public class CellDropTarget extends DropTargetBase {
    public CellDropTarget(CellLayout layout) {
        super(layout);
    }

    @Override
    protected int findDropIndex(final int position) {
        final int spanX = mLayout.getCountX();
        final int spanY = mLayout.getCountY();
        // For example, with countX 4, position 9 gives x 1 and y 2.
        final int x = position % spanX;
        final int y = position / spanX;

        final TimeClickListener info = MultiChoiceListener.getDragInfo();
        // Widgets are never dropped on the hotseat.
        if (info.dragType == GridSizeDialogFragment.WIDGET && mLayout.isHotseat()) {
            return -1;
        }
        if (info.dragType == GridSizeDialogFragment.WIDGET) {
            // look for a free block of the widget's span that covers (x, y)
            for (int r = 0; r < info.itemInfo.spanX; r++) {
                for (int c = 0; c < info.itemInfo.spanY; c++) {
                    boolean success = true;
                    int l = x - r;
                    int t = y - c;
                    if (l < 0 || t < 0) {
                        success = false;
                        continue;
                    }
                    // The break only leaves the j loop; the success test in this condition ends
                    // the i loop.
                    for (int i = l; i < l + info.itemInfo.spanX && success; i++) {
                        for (int j = t; j < t + info.itemInfo.spanY; j++) {
                            if (i >= spanX || j >= spanY || mLayout.isOccupied(i, j)) {
                                success = false;
                                break;
                            }

                        }
                    }
                    // if success is still true, indicating that there is available for the widget
                    if (success) {
                        // Returns the block's top-left index, which can differ from position: a
                        // 2x2 widget at x 1, y 2 on a 4-wide grid with (1, 3) taken fails at
                        // offset (0, 0), then succeeds at (0, 1) and returns 1 + 1 * 4 = 5.
                        return x - r + (y - c) * spanX;
                    }
                }
            }
            return -1;
        } else {
            View view = mLayout.getChildAt(x, y);
            if (view != null && view != info.item) {
                // A dragged folder is refused on an occupied cell; other items are accepted on an
                // app, folder or shortcut, which creates or joins a folder.
                if (info.dragType != GridSizeDialogFragment.FOLDER) {
                    ItemInfo itemInfo = (ItemInfo) view.getTag();
                    if (itemInfo instanceof AppInfo || itemInfo instanceof FolderInfo ||
                            itemInfo instanceof ShortcutInfo) {
                        return position;
                    }
                }

                return -1;
            }
        }

        // An empty cell, or the dragged item's own cell, is taken as it is.
        return position;
    }

    @Override
    protected String getDropHint(int position) {
        // record of (x, y) on layout
        final int x = position % mLayout.getCountX();
        final int y = position / mLayout.getCountX();

        TimeClickListener info = MultiChoiceListener.getDragInfo();
        View view = mLayout.getChildAt(x, y);

        // Stays empty for occupied cells holding anything but a shortcut or folder, such as an
        // AppInfo.
        String message = "";
        if (view != null && view != info.item) {
            final ItemInfo itemInfo = (ItemInfo) view.getTag();
            if (itemInfo instanceof ShortcutInfo) {
                message = mContext.getString(R.string.create_folder_with, itemInfo.title);
            } else if (itemInfo instanceof FolderInfo) {
                // An untitled folder is named after its lowest-rank shortcut; a folder with no
                // contents falls through to add_to_folder with its empty title.
                if (TextUtils.isEmpty(itemInfo.title)) {
                    FolderInfo folderInfo = (FolderInfo) itemInfo;
                    ShortcutInfo preShortcut = null;
                    for (ShortcutInfo shortcutInfo : folderInfo.contents) {
                        if (preShortcut == null || preShortcut.rank > shortcutInfo.rank){
                            preShortcut = shortcutInfo;
                        }
                    }
                    if (preShortcut != null) {
                        message = mContext.getString(R.string.add_to_folder_with_app, preShortcut.title);
                        return message;
                    }
                }
                message = mContext.getString(R.string.add_to_folder, itemInfo.title);
            }
        } else {
            if (mLayout.isHotseat()) {
                // Hotseat slots are announced 1-based, so position 0 is spoken as 1.
                message = mContext.getString(R.string.move_to_hotseat_position,
                        (position + 1));
            } else {
                // Row then column, both 1-based: x 1, y 2 reads as row 3, column 2.
                message = mContext.getString(R.string.move_to_empty_cell, (y + 1), (x + 1));
            }
        }

        return message;
    }

    @Override
    protected String getDropMessage(int position) {
        // record of (x, y) on layout
        final int x = position % mLayout.getCountX();
        final int y = position / mLayout.getCountX();

        TimeClickListener info = MultiChoiceListener.getDragInfo();
        View view = mLayout.getChildAt(x, y);

        String message;
        if (view != null && view != info.item) {
            final ItemInfo itemInfo = (ItemInfo) view.getTag();
            // An app or shortcut under the drop means a folder was created; a folder means the
            // item joined it; any other tag gives an empty message.
            if ((itemInfo instanceof AppInfo)
                    || (itemInfo instanceof ShortcutInfo)) {
                message = mContext.getString(R.string.folder_created);
            } else if (itemInfo instanceof FolderInfo) {
                message = mContext.getString(R.string.added_to_folder);
            } else {
                message = "";
            }
        } else {
            message = mContext.getString(R.string.item_moved);
        }

        return message;
    }
}
