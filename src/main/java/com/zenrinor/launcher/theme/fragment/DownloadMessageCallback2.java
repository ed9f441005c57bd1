/*
 * Passes download progress from a Handler to a ThemeListFragment. Only messages with what 1001 are
 * handled; their bundle holds a ThemeDownloadInfo under progressInfo and an int
 * postDownloadAction, and both go to updateProgress.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

class DownloadMessageCallback2 implements Handler.Callback {
    final ThemeListFragment owner;

    DownloadMessageCallback2(ThemeListFragment owner){
        this.owner = owner;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 1001) {
            Bundle data = msg.getData();
            ThemeDownloadInfo info = (ThemeDownloadInfo) data.getSerializable("progressInfo");
            int postDownloadAction = msg.getData().getInt("postDownloadAction");
            this.owner.updateProgress(info, postDownloadAction);
        }
        // Returning false lets the Handler still run its own handleMessage for every message.
        return false;
    }
}
