package com.zenrinor.launcher.lockapp.fragment;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zenrinor.launcher.R;

/**
 * Tied to one PermissionGuideDialogFragment, whose guideStep it changes.
 */
class BackPressDialog extends AlertDialog {
    final PermissionGuideDialogFragment owner;

    BackPressDialog(PermissionGuideDialogFragment fragment, Context context, int theme) {
        super(context, theme);
        owner = fragment;
    }

    // In guide step 2 the first back press only warns; the next one finishes the activity
    @Override
    public void onBackPressed() {
        if (owner.guideStep == 2) {
            owner.guideStep = 1;
            Toast.makeText(owner.getActivity(), R.string.tap_again_to_exit, Toast.LENGTH_SHORT).show();
        } else {
            // Closes the host activity, not just the dialog.
            owner.getActivity().finish();
        }
    }

}
