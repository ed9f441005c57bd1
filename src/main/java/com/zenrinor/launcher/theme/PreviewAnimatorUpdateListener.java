/*
 * Applies each animated float from a ValueAnimator as both the X and Y scale of the preview
 * activity's check image and text, so the two grow or shrink together.
 */
package com.zenrinor.launcher.theme;

import android.animation.ValueAnimator;

class PreviewAnimatorUpdateListener implements
ValueAnimator.AnimatorUpdateListener {
	final WallpaperPreviewActivity activity;
	
	PreviewAnimatorUpdateListener(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		activity.checkImageView.setScaleY(value);
		activity.checkImageView.setScaleX(value);
		activity.textView.setScaleX(value);
		activity.textView.setScaleY(value);
	}
}
