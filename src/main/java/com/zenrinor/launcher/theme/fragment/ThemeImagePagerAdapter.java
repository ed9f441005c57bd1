/*
 * Pager adapter over a prebuilt list of views. instantiateItem adds the view at a position and
 * returns that same view as the page key, so isViewFromObject is an identity check, and
 * destroyItem removes the view again.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class ThemeImagePagerAdapter extends PagerAdapter {

    final ThemePageFragment outer;
    private ArrayList<View> views;

    public ThemeImagePagerAdapter(ThemePageFragment outter, ArrayList views) {
        this.outer = outter;
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return (views == null) ? 0 : views.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the whole pager width.
        return 1.0f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
