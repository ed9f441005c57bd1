package com.zenrinor.launcher.theme.fragment;

import android.view.View;
import android.widget.ImageView;

import com.a.a.d.d.b.GlideDrawable;
import com.a.a.h.a.GlideAnimation;
import com.a.a.h.b.GlideDrawableImageViewTarget;

class ThumbnailTarget extends GlideDrawableImageViewTarget {

    final ThemeDetailFragment outer;
    final int index;
    final int total;

    ThumbnailTarget(ThemeDetailFragment outter, ImageView view, int index, int total) {
        super(view);
        this.outer = outter;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(drawable, glideAnimation);

        // hide the loading indicator once the last image is in
        if (outer.loadingView != null && index == total - 1) {
            outer.loadingView.setVisibility(View.INVISIBLE);
        }

    }
}
