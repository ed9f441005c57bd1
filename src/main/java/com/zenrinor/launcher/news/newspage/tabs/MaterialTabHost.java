/*
 * Builds a row of text tabs for a ViewPager and highlights the current one. setUpWithViewPager
 * needs the pager to have its adapter already: it rebuilds the strip from the adapter's titles,
 * wires each tab to its page, and then highlights the pager's current page.
 * setSelectedNavigationItem is the only code that moves the highlight, and nothing here listens
 * for page changes, so whoever watches the pager must call it when the page changes.
 */
package com.zenrinor.launcher.news.newspage.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of tabs, one per page of a ViewPager, titled by the pager's page titles.
 * Tapping a tab shows its page; the selected tab is bold and fully opaque.
 */
public class MaterialTabHost extends HorizontalScrollView {
    /**
     * Holds one TextView per page, in page order, so child index i is page index i;
     * setSelectedNavigationItem relies on this.
     */
    private final LinearLayout mStrip;
    private ViewPager mViewPager;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its content width, so with many tabs it grows wider than the host and
        // the host scrolls it.
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Drops the tabs from an earlier setup, so calling this again does not duplicate them.
        mStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Converts 12 dp to pixels; at a display density of 2 this is 24 px on each side of a
        // tab's title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(0xffffffff);
            // The listener needs an effectively final copy of the loop index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setSelectedNavigationItem(viewPager.getCurrentItem());
    }

    public void setSelectedNavigationItem(int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView tab = (TextView) mStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.6f);
            // Fake bold only changes the paint, so the size of the tab stays the same, but nothing
            // redraws the tab until invalidate below.
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
        // getChildAt returns null for a position outside the strip, for example before any tabs
        // exist, and then no scroll is made.
        View selected = mStrip.getChildAt(position);
        if (selected != null) {
            // Scrolls so the tab is centred. For a host 400 px wide and a tab at left 500 that is
            // 100 px wide, the target is 500 - 150 = 350, which puts the tab at 150..250 on
            // screen.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }
}
