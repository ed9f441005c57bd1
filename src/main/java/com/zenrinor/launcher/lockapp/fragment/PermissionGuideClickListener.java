/*
 * Handles the guide dialog's positive button: it dismisses the dialog, then opens the usage-access
 * settings screen through TopAppDetector using the owning fragment's activity.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.content.DialogInterface;

import com.zenrinor.launcher.lockapp.service.TopAppDetector;

class PermissionGuideClickListener implements DialogInterface.OnClickListener {
    final PermissionGuideDialogFragment owner;

    PermissionGuideClickListener(PermissionGuideDialogFragment finalHolder) {
        owner = finalHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TopAppDetector.openUsageAccessSettings(owner.getActivity());
    }

}
