/*
 * Turns handler messages into UI updates: code 1000 hands the polling task's download snapshot and
 * post-download action to updateDownloadProgress, and code 1001, sent by SetWallpaperTask, swaps
 * the dialog's spinner for the check mark, animates it and shows the success text.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

class FragmentMessageCallback implements Handler.Callback {
    final WallpaperDetailFragment fragment;

    FragmentMessageCallback(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1000) {
            ThemeDownloadInfo downloadProgressInfo = (ThemeDownloadInfo) msg.getData().getSerializable("progressInfo");
            int postDownloadAction = msg.getData().getInt("postDownloadAction");
            fragment.updateDownloadProgress(downloadProgressInfo, postDownloadAction);
        } else if (msg.what == 1001) {
            fragment.setWallpaperProgress.setVisibility(View.GONE);
            fragment.checkImageView.setVisibility(View.VISIBLE);
            fragment.playSetWallpaperAnimation();
            fragment.setWallpaperText.setText(R.string.theme_set_wallpaper_success);
        }
        // False lets the Handler also run its own empty handleMessage.
        return false;
    }
}
