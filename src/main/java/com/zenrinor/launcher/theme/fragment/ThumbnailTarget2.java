/*
 * Glide target that shows a loaded drawable in one image view and hides the list fragment's
 * preview progress indicator once the image at the last position is ready.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

class ThumbnailTarget2 extends GlideDrawableImageViewTarget {
    final ThemeListFragment fragment;
    final int index;
    final int count;
    ThumbnailTarget2(ThemeListFragment fragment, ImageView imageView, int index, int count) {
        super(imageView);
        this.fragment = fragment;
        this.index = index;
        this.count = count;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        // Only the last index counts: with count 4, only index 3 hides the indicator, even if
        // earlier images finish later.
        if (fragment.previewProgress != null && index == count - 1) {
            fragment.previewProgress.setVisibility(View.INVISIBLE);
        }
    }
}
