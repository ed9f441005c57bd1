/*
 * Forwards every click on the attached view to the preview activity's delayed toggle of its
 * controls.
 */
package com.zenrinor.launcher.theme;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final WallpaperPreviewActivity activity;

	PreviewClickListener(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.toggleControlsDelayed();
	}
}
