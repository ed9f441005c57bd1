/*
 * Runnable that, when run, tells the preview activity to show its controls again.
 */
package com.zenrinor.launcher.theme;

class PreviewStopRunnable implements Runnable {
	final WallpaperPreviewActivity activity;

	PreviewStopRunnable(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showControls();
	}
}
