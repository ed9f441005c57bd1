/*
 * Action of the storage rationale Snackbar: a tap requests the shared storage permissions from the
 * launcher with request code 9. That matches the direct request in PermissionUtils, so both paths
 * report under the same code.
 */
package com.zenrinor.launcher.util;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zenrinor.launcher.Launcher;

final class StoragePermissionClickListener implements View.OnClickListener {

    final Launcher launcher;

    StoragePermissionClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        // Request the permission once the user clicks on the button.
        ActivityCompat.requestPermissions(launcher, PermissionUtils.storagePermissions, 9);
    }
}
