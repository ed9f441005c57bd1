/*
 * Supplies the ViewPager with the page grids the dialog built in pageViews. Each page view is
 * itself the key object for its page.
 */
package com.zenrinor.launcher.share;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class SharePagerAdapter extends PagerAdapter {


    final ShareDialog dialog;

    SharePagerAdapter(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(this.dialog.pageViews.get(position));
    }

    @Override
    public int getCount() {
        // A null list reads as zero pages, so the pager can be queried before setupViews fills it.
        return this.dialog.pageViews == null ? 0 : this.dialog.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is returned as the key, which is what isViewFromObject compares against.
        container.addView(this.dialog.pageViews.get(position));
        return this.dialog.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }
}
