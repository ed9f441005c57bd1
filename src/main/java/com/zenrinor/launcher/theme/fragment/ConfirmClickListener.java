package com.zenrinor.launcher.theme.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ThemeDetailFragment fragment;

    ConfirmClickListener(ThemeDetailFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadManager.cancel(fragment.downloadId);
        fragment.setPage(0);
        dialog.dismiss();
    }
}
