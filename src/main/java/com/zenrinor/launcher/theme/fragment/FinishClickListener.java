/*
 * Dialog button handler that closes the dialog, asks the detail fragment to uninstall its theme,
 * and then finishes the hosting activity.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ThemeDetailFragment fragment;

    FinishClickListener(ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.uninstallTheme();
        this.fragment.getActivity().finish();
    }
}
