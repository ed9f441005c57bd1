/*
 * Cancel handler of the hide-app tips dialog, used when it closes without a button, such as by the
 * back key. Like the negative button, it clears a folder item's hide-confirmed flag.
 */
package com.zenrinor.launcher.hideapps;

import android.content.DialogInterface;

import com.zenrinor.launcher.DragSource;
import com.zenrinor.launcher.FolderItem;

final class HideTipsCancelListener implements DialogInterface.OnCancelListener {

    final DragSource dragSource;

    HideTipsCancelListener(DragSource dragSource) {
        this.dragSource = dragSource;
    }

    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        if (dragSource instanceof FolderItem) {
            ((FolderItem) dragSource).setHideConfirmed(false);
        }
    }

}
