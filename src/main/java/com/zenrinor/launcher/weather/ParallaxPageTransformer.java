/*
 * Page transformer that shifts each visible page's background image by half the page's movement:
 * on a 1080-pixel-wide page at position 0.5, the image moves by -0.5 * 540 = -270 pixels.
 */
package com.zenrinor.launcher.weather;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.launcher.R;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        ImageView imageView = (ImageView) page.findViewById(R.id.weather_background);
        if (position < -1F) {
            page.setAlpha(1);
        } else if (position <= 1F) {
            imageView.setTranslationX(-position * (pageWidth / 2));
        } else {
            page.setAlpha(1);
        }
    }
}
