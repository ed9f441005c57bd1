/*
 * Shows an open folder as a vertical stack: an editable name field above a grid of the folder's
 * icons. The folder registers with its FolderInfo, so adding or removing items refreshes the name,
 * while bindContents rebuilds the grid and gives each item its rank and cell from its list
 * position. A name typed into the field is saved and announced to the folder's other listeners
 * when the view leaves the window. As a drag source, a successful drop anywhere other than its own
 * grid removes the item and closes the folder.
 */
package com.zenrinor.launcher;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An open folder: its name (editable) over the grid of its icons.
 */
public class Folder extends LinearLayout implements DragSource, FolderItem, FolderInfo.FolderListener {

    /**
     * Shared with the folder's FolderIcon; every change to its contents or title reaches this view
     * through onItemsChanged.
     */
    private final FolderInfo info;
    private final EditText name;
    private final FolderPagedView content;
    private boolean hideConfirmed;
    /**
     * Only stored and returned here; other code sets and reads it.
     */
    private boolean hideOrDeleteFromOpenedFolder;

    /**
     * Fixed for this view's lifetime; the row count is recomputed from the item count.
     */
    private final int columns;

    public Folder(Context context, FolderInfo info, int columns) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.folder_background, null));
        this.info = info;
        this.columns = columns;
        name = new EditText(context);
        name.setText(info.title);
        name.setSingleLine(true);
        name.setTextColor(android.graphics.Color.WHITE);
        addView(name);
        int count = Math.max(1, info.contents.size());
        // The row count is the item count divided by columns, rounded up: 7 items in 4 columns
        // give (7 + 3) / 4 = 2 rows, and an empty folder still gets 1 row.
        content = new FolderPagedView(context, columns, (count + columns - 1) / columns);
        // A height of 0 with weight 1 lets the grid take all the height left under the name field.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        info.addListener(this);
    }

    @Override
    public void onItemsChanged() {
        // Only the name is refreshed; the icons change only through bindContents or removeItem.
        name.setText(info.title);
    }

    /** Lays the folder's icons out in its grid, in their order (rank). */
    public void bindContents(Launcher launcher) {
        // Clearing the grid first keeps a second bind from adding duplicate icons.
        content.removeAllViews();
        int count = info.contents.size();
        content.setGridSize(columns, Math.max(1, (count + columns - 1) / columns));
        for (int i = 0; i < count; i++) {
            ShortcutInfo item = info.contents.get(i);
            item.rank = i;
            item.cellX = i % columns;
            // Cells fill row by row: index 5 with 4 columns lands at cellX 1, cellY 1.
            item.cellY = i / columns;
            content.addViewToCellLayout(launcher.createShortcut(item), item);
        }
        name.setText(info.title);
    }

    public FolderInfo getInfo() {
        return info;
    }

    public FolderPagedView getContent() {
        return content;
    }

    public TextView getEditTextRegion() {
        return name;
    }

    public int getItemCount() {
        return info.contents.size();
    }

    /** Removes the item's icon and the item. */
    public void removeItem(ShortcutInfo item) {
        // Finds the icon by its tag; when no view carries the item, only the item itself is
        // removed.
        View v = content.findViewWithTag(item);
        if (v != null) {
            content.removeView(v);
        }
        info.remove(item);
    }

    public void deleteShortcut(ShortcutInfo item) {
        removeItem(item);
        // removeItem only changes the folder, so the model is told separately to delete the item.
        LauncherApp.getInstance().getModel().deleteItem(item);
    }

    public void setHideOrDeleteFromOpenedFolderStatus(boolean status) {
        hideOrDeleteFromOpenedFolder = status;
    }

    public boolean isHideOrDeleteFromOpenedFolder() {
        return hideOrDeleteFromOpenedFolder;
    }

    @Override
    public void setHideConfirmed(boolean confirmed) {
        hideConfirmed = confirmed;
    }

    public boolean isHideConfirmed() {
        return hideConfirmed;
    }

    /** A folder that closes keeps the name typed in its field, as the context menu's rename keeps it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        String title = name.getText().toString().trim();
        // String.valueOf turns a null title into the text "null", so the comparison cannot throw;
        // a name of only spaces trims to an empty title.
        if (!title.equals(String.valueOf(info.title))) {
            info.title = title;
            info.customTitle = title;
            AppListManager.updateItemInDatabase((Launcher) getContext(), info);
            // A copy is iterated so that a listener may register or unregister during the loop;
            // the FolderIcon's label updates from here.
            for (FolderInfo.FolderListener l : new java.util.ArrayList<>(info.getListeners())) {
                l.onItemsChanged();
            }
        }
    }

    /** Closes the folder (after the given delay in ms). */
    public void close(int delay) {
        // Removal is posted even for a delay of 0, so it runs after the current call, such as
        // onDropCompleted, has returned.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the folder has already left its parent.
                if (getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) getParent()).removeView(Folder.this);
                }
            }
        }, delay);
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        // A drop back onto this folder's own grid keeps the item; a successful drop anywhere else
        // removes it and closes the folder.
        if (success && d.dragInfo instanceof ShortcutInfo && target != content) {
            removeItem((ShortcutInfo) d.dragInfo);
            close(0);
        }
    }
}
