package com.zenrinor.launcher.theme.fragment;

import android.os.Handler;
import android.os.Message;

import com.zenrinor.launcher.theme.helper.ThemeDownloadInfo;

class DownloadMessageCallback implements Handler.Callback {

    final ThemeDetailFragment detailFragment;

    DownloadMessageCallback(ThemeDetailFragment outter) {
        this.detailFragment = outter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1001) {
            ThemeDownloadInfo progressInfo =
                    (ThemeDownloadInfo) msg.getData().getSerializable("progressInfo");
            int action = msg.getData().getInt("postDownloadAction");
            ThemeDetailFragment.updateProgress(detailFragment, progressInfo, action);
        }
        if (msg.what == 1) {
            detailFragment.downloading = true;
        }
        if (msg.what == 2) {
            detailFragment.downloading = false;
        }
        return false;
    }
}
