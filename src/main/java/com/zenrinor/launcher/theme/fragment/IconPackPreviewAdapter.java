/*
 * Pager adapter over a fixed list of prebuilt preview views for the icon pack detail screen; each
 * page's key object is the View it shows.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class IconPackPreviewAdapter extends PagerAdapter {
    
    final IconPackDetailFragment owner;
    
    private ArrayList<View> views;
    
    public IconPackPreviewAdapter(IconPackDetailFragment fragment, ArrayList<View> views) {
        super();
        owner = fragment;
        this.views = views;
    }
    
    /**
     * Removing a page detaches its view from the pager but keeps it in the list, so
     * instantiateItem can add the same view back later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }
    
    @Override
    public int getCount() {
        if (this.views == null) {
            return 0;
        }
        return this.views.size();
    }
    
    @Override
    public float getPageWidth(int position) {
        return 1.0f;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(views.get(position));
        return views.get(position);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the very view it added.
        return view == object;
    }
}
