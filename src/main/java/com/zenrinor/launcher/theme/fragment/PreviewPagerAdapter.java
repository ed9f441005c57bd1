/*
 * PagerAdapter over a fixed list of preview views built by ThemePreviewFragment. Each page object
 * is the View itself, which is why isViewFromObject compares by identity. instantiateItem adds the
 * list's view to the ViewPager and destroyItem removes it, so the same View objects come back when
 * the pager returns to a page.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class PreviewPagerAdapter extends PagerAdapter {

    final ThemePreviewFragment fragment;

    private ArrayList<View> views;

    public PreviewPagerAdapter(ThemePreviewFragment fragment, ArrayList<View> views) {
        this.fragment = fragment;
        this.views = views;
    }

    public int getCount() {
        return this.views == null ? 0 : this.views.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return 1.0f;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(this.views.get(position));
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(this.views.get(position));
        return this.views.get(position);
    }
}
