/*
 * Glide target for one preview image in ThemePageFragment. Besides showing the image, it hides
 * previewProgress when the image at the last index is ready.
 */
package com.zenrinor.launcher.theme.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

class ThumbnailTarget extends GlideDrawableImageViewTarget {

    final ThemePageFragment outer;
    final int index;
    final int total;

    ThumbnailTarget(ThemePageFragment outter, ImageView view, int index, int total) {
        super(view);
        this.outer = outter;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // The superclass call puts the drawable on the ImageView first.
        super.onResourceReady(drawable, glideAnimation);

        // hide the loading indicator once the last image is in
        if (outer.previewProgress != null && index == total - 1) {
            // Example: with a total of 4, only the target at index 3 hides it; the null check
            // covers a previewProgress that is not set.
            outer.previewProgress.setVisibility(View.INVISIBLE);
        }

    }
}
