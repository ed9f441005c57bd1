package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ThemeDetailFragment fragment;

    DismissClickListener(ThemeDetailFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
