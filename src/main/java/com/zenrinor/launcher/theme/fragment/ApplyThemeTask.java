/*
 * Applies the detail fragment's wallpaper from a Timer thread and then reports back. It cancels
 * its own timer, sets the wallpaper from the file at wallpaper.localFilePath, waits 1.5 s, sends
 * message 1001 to the fragment's handler, waits another 0.8 s, and then closes setWallpaperDialog.
 * The waits block only the timer's background thread, not the UI thread.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Message;

import com.zenrinor.launcher.util.WallpaperUtils;

import java.util.Timer;
import java.util.TimerTask;

class ApplyThemeTask extends TimerTask {
    final Timer timer;
    final ThemeDetailFragment fragment;

    ApplyThemeTask(ThemeDetailFragment themeDetailFragment, Timer timer) {
        this.fragment = themeDetailFragment;
        this.timer = timer;
    }

    public void run() {
        // The task cancels its own timer first, so it runs only once even if it was scheduled to
        // repeat.
        this.timer.cancel();
        try {
            // If setting the wallpaper throws, the message is not sent and the progress dialog
            // is dismissed.
            WallpaperUtils.setWallpaper(this.fragment.getActivity(), this.fragment.wallpaper.localFilePath);
            try {
                Thread.sleep(1500);
                Message msg = new Message();
                msg.what = 1001;
                this.fragment.handler.sendMessage(msg);
                Thread.sleep(800);
                this.fragment.setWallpaperDialog.dismiss();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.setWallpaperDialog.dismiss();
        }
    }
}
