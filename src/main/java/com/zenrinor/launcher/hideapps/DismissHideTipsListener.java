/*
 * Negative-button handler of the hide-app tips dialog: it closes the dialog and, when the drag
 * came from a folder, clears that item's hide-confirmed flag so the app is not hidden.
 */
package com.zenrinor.launcher.hideapps;

import android.content.DialogInterface;

import com.zenrinor.launcher.DragSource;
import com.zenrinor.launcher.FolderItem;

final class DismissHideTipsListener implements DialogInterface.OnClickListener {

    final DragSource dragSource;

    DismissHideTipsListener(DragSource dragSource) {
        this.dragSource = dragSource;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (dragSource instanceof FolderItem) {
            ((FolderItem) dragSource).setHideConfirmed(false);
        }
    }
}
