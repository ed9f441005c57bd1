/*
 * Shrinks, fades and pulls toward the center ViewPager pages within one page of the current one;
 * pages further away are left as they are.
 */
package com.zenrinor.launcher.theme;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position >= -1f && position <= 1f) {
            final float height = page.getHeight();
            // Scale falls linearly with distance but stops at 0.85, e.g. position 0.1 gives 0.9
            // while position 0.5 gives 0.85.
            float currentScale = Math.max(0.85f, 1 - Math.abs(position));
            float vertMargin = height * (1 - currentScale) / 2;
            float horzMargin = page.getWidth() * (1 - currentScale) / 2;

            page.setPivotY(0.5f * height);
            if (position < 0) {
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            page.setScaleX(currentScale);
            page.setScaleY(currentScale);

            // Maps scale 0.85..1 onto alpha 0.5..1, so scale 0.9 gives 0.5 + (0.05 / 0.15) * 0.5 ≈
            // 0.667.
            float alpha = 0.5f + (currentScale - 0.85f) / (1 - 0.85f) * (1 - 0.5f);
            page.setAlpha(alpha);

        }
    }
}
