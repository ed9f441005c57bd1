/*
 * Drawer layout that hosts the news reader: a ViewPager of eleven NewsContentView pages, a
 * MaterialTabHost tab strip and a side drawer RecyclerView menu. onFinishInflate builds every page
 * and wires the adapters; afterwards every page change, from a swipe or from selectTab, reaches
 * onPageSelected, which logs an analytics event, syncs the tab strip and drawer menu, and
 * refreshes the new page's header alpha. Pages report header scrolling back here to fade the
 * toolbar, and URL requests are forwarded to the NewsFloatController given through
 * setOpenWebViewListener.
 */
package com.zenrinor.launcher.news.newspage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.NewsFloatController;
import com.zenrinor.launcher.news.newspage.adapter.NewsPagerAdapter;
import com.zenrinor.launcher.news.newspage.adapter.NewsTabAdapter;
import com.zenrinor.launcher.news.newspage.tabs.MaterialTabHost;
import com.zenrinor.launcher.news.newspage.view.NewsContentView;

import java.util.ArrayList;
import java.util.List;

public class NewsPage extends DrawerLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, HeadViewScrollListener, NewsTabListener {
    private final String tag = getClass().getSimpleName();
    private ViewPager viewPager;
    private MaterialTabHost tabHost;
    private RecyclerView menuList;

    private NewsPagerAdapter pagerAdapter;
    private NewsTabAdapter menuAdapter;
    /**
     * Filled with exactly eleven pages in onFinishInflate; the pager adapter is built over this
     * same list.
     */
    private List<FrameLayout> pageViews = new ArrayList<>();

    private LinearLayout toolBar;

    /**
     * Null until setOpenWebViewListener is called, and openWebView dereferences it directly, so it
     * must be set before any page asks to open a URL.
     */
    private NewsFloatController openWebViewListener;

    public NewsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void openWebView(String url) {
        openWebViewListener.openWebView(url);
    }

    /**
     * Pass-through override; touch handling is exactly DrawerLayout's, as with the other empty or
     * super-only overrides below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requires the adapter's page titles to be String instances, because the CharSequence is cast
     * rather than converted with toString.
     */
    public String getCurrentTitle() {
        int currentItem = viewPager.getCurrentItem();
        CharSequence pageTitle = pagerAdapter.getPageTitle(currentItem);
        return (String) pageTitle;
    }


    @Override
    public void selectTab(int position) {
        closeDrawer(Gravity.START);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onHeadViewScrolled(int newAlpha) {
        Log.d(tag, "onHeadViewScrolled: " + newAlpha);
        toolBar.getBackground().setAlpha(newAlpha);
    }

    public void setOpenWebViewListener(NewsFloatController listener) {
        this.openWebViewListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the drawer toggle is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.news_drawer_toggle:
                openDrawer(Gravity.START);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The drawer menu adapter is handed this page, which implements NewsTabListener.
        menuAdapter = new NewsTabAdapter(getContext(), this);
        menuList = (RecyclerView) findViewById(R.id.menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        menuList.setAdapter(menuAdapter);
        findViewById(R.id.news_drawer_toggle).setOnClickListener(this);

        toolBar = (LinearLayout) findViewById(R.id.news_tool_bar);

        tabHost = (MaterialTabHost) findViewById(R.id.news_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //将所有的ViewPage显示的View加入到list
        for (int i = 0; i < 11; i++) {
            NewsContentView tabPage = (NewsContentView) LayoutInflater.from(getContext()).inflate(R.layout.news_page_last_news_fragment_layout, null);
            tabPage.setOnHeadViewScrolledListener(this);
            tabPage.initView(tabPage);
            tabPage.setCurrentPosition(i);
            pageViews.add(tabPage);
        }

        // The adapter must be set on the pager before setUpWithViewPager receives it.
        pagerAdapter = new NewsPagerAdapter(getContext(), pageViews, this);
        viewPager.setAdapter(pagerAdapter);
        tabHost.setUpWithViewPager(viewPager);

        // From here on, every page change is routed to onPageSelected.
        viewPager.addOnPageChangeListener(this);

        // The toolbar starts fully transparent (alpha 0x00) over its primary colour, and
        // onHeadViewScrolled changes that alpha as pages report scrolling.
        toolBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolBar.getBackground().setAlpha(0x00);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page title is cast to String here too, so the same String requirement as
        // getCurrentTitle applies.
        Analytics.logEvent("abcnews", "page_access",(String) pagerAdapter.getPageTitle(position));
        tabHost.setSelectedNavigationItem(position);
        menuAdapter.selectTab(position);

        // A position without a built view yields null and is skipped; a built page recomputes its
        // header alpha so the toolbar matches that page's scroll.
        if (pagerAdapter.getInstantiatedViews().get(position) != null) {
            ((NewsContentView) pagerAdapter.getInstantiatedViews().get(position)).updateHeaderAlpha();
        }
        Log.d(tag, "onPageSelected: position" + position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
