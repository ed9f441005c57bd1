/*
 * Dialog button listener tied to a WallpaperDetailFragment; any press only dismisses the dialog it
 * came from.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final WallpaperDetailFragment task;

    DismissClickListener3(WallpaperDetailFragment task) {
        this.task = task;
    }
    public void onClick(DialogInterface dialog, int btn) {
        dialog.dismiss();
    }
}
