/*
 * Handler callback for the preview activity. Message 1001 shows the check image with a fade-in,
 * sets the success text and hides the progress view.
 */
package com.zenrinor.launcher.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenrinor.launcher.R;

class WallpaperPreviewHandler implements Handler.Callback {
	final WallpaperPreviewActivity activity;
	
	WallpaperPreviewHandler(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1001) {
    		activity.checkImageView.setVisibility(View.VISIBLE);
    		activity.fadeIn();
    		activity.textView.setText(R.string.theme_set_wallpaper_success);
    		activity.progressView.setVisibility(View.INVISIBLE);
    	}
    	// Returning false lets the Handler's own handleMessage still run.
    	return false;
	}
	
}
