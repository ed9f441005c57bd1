/*
 * Builds the usage-access guide as a BackPressDialog with one positive button wired to
 * PermissionGuideClickListener.
 */
package com.zenrinor.launcher.lockapp.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenrinor.launcher.R;

public class PermissionGuideDialogFragment extends DialogFragment {

    /**
     * Package-private because BackPressDialog reads and lowers it. A value of 2 means the next
     * back press only warns and drops it to 1; a value of 1 means the next back press finishes the
     * activity.
     */
    int guideStep = 1;

    // Builds the dialog asking the user to grant usage access
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog builder = new BackPressDialog(this, getActivity(), R.style.SupportV7Dialog);
        builder.setTitle(R.string.app_lock_note);
        builder.setMessage(getResources().getString(R.string.app_lock_note_des));
        builder.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.app_lock_enable_permission), new PermissionGuideClickListener(this));
        return builder;
    }

    public void setGuideStep(int step) {
        guideStep = step;
    }

}
