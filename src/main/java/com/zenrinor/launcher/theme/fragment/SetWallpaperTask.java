/*
 * Applies the stored wallpaper file on a timer thread, then after a 1.5 s pause sends message 1001
 * so the handler shows the success check mark, waits 0.8 s more and closes the dialog. On any
 * exception from setting the wallpaper, the dialog is closed with no success message.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Message;
import android.util.Log;

import com.zenrinor.launcher.util.WallpaperUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

class SetWallpaperTask extends TimerTask {
    final Timer timer;
    final WallpaperDetailFragment fragment;

    SetWallpaperTask(WallpaperDetailFragment fragment, Timer timer) {
        this.fragment = fragment;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The timer repeats every 100 ms, so cancelling first makes this body run only once.
        timer.cancel();
        try {
            WallpaperUtils.setWallpaper(fragment.getActivity(), fragment.wallpaper.localFilePath);
            try {
                Thread.sleep(1500);
                Log.e("xxx", "hhh");
                Message message = new Message();
                message.what = 1001;
                fragment.handler.sendMessage(message);
                Thread.sleep(800);
                Log.e("xxx", "sleep");
                fragment.setWallpaperDialog.dismiss();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            fragment.setWallpaperDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.setWallpaperDialog.dismiss();
        }
    }
}
