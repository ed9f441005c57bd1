/*
 * Scrolls the news content and fades its background during a drag slide, starting from where the
 * drag left it (screenWidth - distance). A hide slide ends fully off screen at screenWidth; an
 * open slide ends at 0.
 */
package com.zenrinor.launcher.news;

import android.animation.ValueAnimator;

class SlideAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NewsFloatController outer;
    final boolean hideContent;
    final float distance;

    SlideAnimUpdateListener(NewsFloatController newsFloatController, boolean hideContent, float distance) {
        outer = newsFloatController;
        this.hideContent = hideContent;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();

        float xOffset;

        if (hideContent) {
            if (outer.side == 0) {
                // Example: with screenWidth 1080, distance 270 and progress 0.5, the offset is 135
                // + 810 = 945, and it reaches 1080 at progress 1.
                xOffset = progress * distance + (outer.screenWidth - distance);
                xOffset = -xOffset;
            } else {
                xOffset = progress * distance + (outer.screenWidth - distance);
            }
        } else {
            // Opening shrinks the remaining offset to zero. Example: with screenWidth 1080,
            // distance 270 and progress 0.5, the offset is 405.
            if (outer.side == 0) {
                xOffset = -(outer.screenWidth - distance) * (1 - progress);
            } else {
                xOffset = (outer.screenWidth - distance) * (1 - progress);
            }
        }

        // The background is fully opaque at offset 0 and fully transparent at one screen width.
        // Example: an offset of 945 out of 1080 gives alpha 31.
        float rate = Math.abs(xOffset) / outer.screenWidth;

        if (outer.contentView.getBackground() != null) {
            outer.contentView.getBackground().setAlpha((int) ((1 - rate) * 255));
        }
        int deltaXp = (int) xOffset;
        outer.contentView.scrollTo(deltaXp, 0);

    }
}
