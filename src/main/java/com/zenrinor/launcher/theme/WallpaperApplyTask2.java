/*
 * Timer task that applies the preview activity's wallpaper file on the timer thread. It then
 * waits, sends message 1001 so the activity's handler shows the success state, waits again,
 * dismisses the dialog, launches the app's own launch intent and finishes the preview. If applying
 * throws, only the dialog is dismissed.
 */
package com.zenrinor.launcher.theme;

import android.content.Intent;
import android.os.Message;

import com.zenrinor.launcher.util.WallpaperUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

class WallpaperApplyTask2 extends TimerTask {
	final WallpaperPreviewActivity activity;
	final Timer timer;
	
	WallpaperApplyTask2(WallpaperPreviewActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}
	
	@Override
	public void run() {
		// Cancelling the timer first makes this a one-shot run.
		timer.cancel();
		try {
			WallpaperUtils.applyWallpaper(activity, activity.wallpaper.localFilePath);
			try {
				Thread.sleep(1500);
				Message msg = new Message();
	        	msg.what = 1001;
	        	activity.handler.sendMessage(msg);
	        	Thread.sleep(800);
	        	activity.dialog.dismiss();
				Intent intent = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(activity.getApplicationContext().getPackageName());
				activity.startActivity(intent);
				activity.finish();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
			activity.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			activity.dialog.dismiss();
		}
	}
}
