/*
 * Applies the grid chosen in GridSizeDialogFragment when Done is pressed.
 */
package com.zenrinor.launcher.preference;

import android.content.DialogInterface;

import com.zenrinor.launcher.LauncherApp;

class GridSizeDoneListener implements DialogInterface.OnClickListener {

    final GridSizeDialogFragment fragment;

    GridSizeDoneListener(GridSizeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Acts only when a picker differs from the grid loaded at open. It then saves the size,
        // notifies the app, resets the device profile and reloads the workspace, so the reload
        // sees the reset profile.
        if ((fragment.rowPicker.getValue() != fragment.gridSize.x) || (fragment.linePicker.getValue() != fragment.gridSize.y)) {
            // gridSize is changed in place, so the fragment's copy holds the new size.
            fragment.gridSize.x = fragment.rowPicker.getValue();
            fragment.gridSize.y = fragment.linePicker.getValue();

            fragment.preference.setGridWithNotify(fragment.gridSize, false);
            LauncherApp.getInstance().notifyGridChanged();
            LauncherApp.getInstance().getDeviceProfile().resetDeviceProfile();

            LauncherApp.getInstance().getModel().reloadWorkspace();
            dialog.dismiss();
        }

    }
}
