/*
 * Feeds a ViewPager with prebuilt NewsContentView pages, one per tab. When a page is instantiated
 * it is recorded by position and registered with the shared NewsCache. It is then asked to load
 * its category and attached to the container. destroyItem only detaches the page, so the same
 * object is added again later.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.newspage.HeadViewScrollListener;
import com.zenrinor.launcher.news.newspage.data.NewsCache;
import com.zenrinor.launcher.news.newspage.view.NewsContentView;

import java.util.List;
import java.util.TreeMap;

public class NewsPagerAdapter extends PagerAdapter {
    private List<FrameLayout> pages;
    private String[] tabTitles;
    public TreeMap<Integer, NewsContentView> instantiatedViews = new TreeMap<Integer, NewsContentView>();
    private final NewsCache newsContentLoader;
    private Context context;

    public NewsPagerAdapter(Context context, List<FrameLayout> pages, HeadViewScrollListener listener) {
        this.context = context;
        this.pages = pages;
        tabTitles = context.getResources().getStringArray(R.array.news_page_tabs);
        newsContentLoader = NewsCache.getInstance(this.context);
    }


    public View instantiatePage(ViewGroup container, int position) {

        Log.d("NewsViewPagerAdapter", "instantiateItem: position---->" + position);

        // Every entry in pages must be a NewsContentView, or this cast throws.
        NewsContentView newsView = ((NewsContentView) this.pages.get(position));
        instantiatedViews.put(position, newsView);

        newsContentLoader.register(newsView);
        // The load key is this position's category with "1" appended, and newsView fills both of
        // the last two argument slots.
        newsContentLoader.loadNews(context, this.newsContentLoader.getCategory(position) + "1", true, newsView, newsView);
        container.addView(newsView);

        return newsView;
    }

    public TreeMap<Integer, NewsContentView> getInstantiatedViews() {
        return instantiatedViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the same string array as NewsTabAdapter, so pages beyond that array's
        // length throw here.
        return tabTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return this.instantiatePage(container, position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison suffices.
        return view == object;
    }
}
