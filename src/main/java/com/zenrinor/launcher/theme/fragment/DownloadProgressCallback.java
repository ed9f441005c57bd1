/*
 * Turns Handler messages into view updates on a ThemeDetailFragment. A progress message carries a
 * ThemeDownloadInfo under "progressInfo" and an int "postDownloadAction" in its data bundle, and
 * both go to handleProgress. The completion message reveals and animates the check image, shows
 * the success text and hides the spinner. Any other code is ignored.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;

class DownloadProgressCallback implements Handler.Callback {
    final ThemeDetailFragment fragment;

    DownloadProgressCallback(ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public boolean handleMessage(Message msg) {
        // 1000: download progress update, 1001: wallpaper has been set
        if (msg.what == 1000) {
            ThemeDownloadInfo progressInfo = (ThemeDownloadInfo) msg.getData().getSerializable("progressInfo");
            int postDownloadAction = msg.getData().getInt("postDownloadAction");
            fragment.handleProgress(progressInfo, postDownloadAction);
        } else if (msg.what == 1001) {
            fragment.checkImageView.setVisibility(View.VISIBLE);
            fragment.animateCheckImage();
            fragment.setWallpaperText.setText(R.string.theme_set_wallpaper_success);
            fragment.progressView.setVisibility(View.INVISIBLE);
        }
        // Returning false lets the Handler's own handleMessage run as well; the fragment builds a
        // plain Handler, so that adds nothing.
        return false;
    }
}
