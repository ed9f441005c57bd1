/*
 * Handler callback that delivers download progress and share flags to ThemePageFragment. A 1001
 * message carries the ThemeDownloadInfo and post-download action that ProgressPollTask packs,
 * while what values 1 and 2 set shareShown to true and false.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Handler;
import android.os.Message;

import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

class DownloadMessageCallback implements Handler.Callback {

    final ThemePageFragment detailFragment;

    DownloadMessageCallback(ThemePageFragment outter) {
        this.detailFragment = outter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1001) {
            ThemeDownloadInfo progressInfo =
                    (ThemeDownloadInfo) msg.getData().getSerializable("progressInfo");
            int action = msg.getData().getInt("postDownloadAction");
            detailFragment.onDownloadProgress(progressInfo, action);
        }
        if (msg.what == 1) {
            detailFragment.shareShown = true;
        }
        if (msg.what == 2) {
            detailFragment.shareShown = false;
        }
        // Returning false lets the Handler's own handleMessage run afterwards.
        return false;
    }
}
