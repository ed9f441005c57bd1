package com.zenrinor.launcher;

import android.content.Context;

/**
 * The grid of icons inside an open folder (folderGridNum columns).
 */
public class FolderPagedView extends CellLayout {

    public FolderPagedView(Context context, int columns, int rows) {
        super(context, columns, rows, false);
    }
}
