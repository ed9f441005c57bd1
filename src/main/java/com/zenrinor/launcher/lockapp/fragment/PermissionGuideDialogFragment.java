package com.zenrinor.launcher.lockapp.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.u;
import android.support.v7.a.ae;

import com.zenrinor.launcher.R;

public class PermissionGuideDialogFragment extends u {

    /**
     * BackPressDialog reads and lowers this. A value of 2 arms the back-press warning; any other
     * value lets back finish the activity.
     */
    int guideStep = 1;

    // Builds the dialog asking the user to grant usage access
    @Override
    public Dialog a(Bundle savedInstanceState) {
        // A custom subclass, so back presses follow guideStep instead of simply closing the
        // dialog.
        ae builder = new BackPressDialog(this, getActivity(), R.style.SupportV7Dialog);
        builder.setTitle(R.string.app_lock_note);
        builder.a(getResources().getString(R.string.app_lock_note_des));
        builder.a(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.app_lock_enable_permission), new PermissionGuideClickListener(this));
        return builder;
    }

    public void setGuideStep(int step) {
        guideStep = step;
    }

}
