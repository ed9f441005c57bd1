/*
 * Runnable that, when run, tells the preview activity to hide its controls.
 */
package com.zenrinor.launcher.theme;

class PreviewStartRunnable implements Runnable {
	final WallpaperPreviewActivity activity;
	
	PreviewStartRunnable(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideControls();
	}
}
