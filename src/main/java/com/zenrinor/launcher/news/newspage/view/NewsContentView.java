/*
 * Shows one news category as a list that grows a page at a time and reports how far its header has
 * scrolled. The listener and position should be set before initView, because initView passes the
 * listener into NewsFeedAdapter and the scroll handler uses mPosition to request the next page.
 * The view is itself the NewsDataCallback given to NewsCache.loadNews. mLoadingMore links its two
 * callbacks: onLoadingChanged(true) marks a load as a next-page load when items are already shown,
 * and onNewsLoaded uses that mark to append instead of replace.
 */
package com.zenrinor.launcher.news.newspage.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.newspage.HeadViewScrollListener;
import com.zenrinor.launcher.news.newspage.NewsDataCallback;
import com.zenrinor.launcher.news.newspage.adapter.AdInsertAdapter;
import com.zenrinor.launcher.news.newspage.adapter.NewsFeedAdapter;
import com.zenrinor.launcher.news.newspage.data.NewsCache;
import com.zenrinor.launcher.news.newspage.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the news page: the category's feed in a list under a header item. Scrolling near the
 * end loads the next page; the header's scroll sets the toolbar's alpha.
 */
public class NewsContentView extends FrameLayout implements NewsDataCallback {
    private HeadViewScrollListener mListener;
    private RecyclerView mList;
    private ProgressBar mLoading;
    private TextView mEmpty;
    private LinearLayoutManager mLayoutManager;
    private NewsFeedAdapter mFeedAdapter;
    private AdInsertAdapter mAdapter;
    private final List<NewsItem> mItems = new ArrayList<>();
    /**
     * Index of this tab's category in NewsCache, used to build the next-page request.
     */
    private int mPosition;
    /**
     * Number of the last page loaded; a fresh load sets it back to 1.
     */
    private int mPage = 1;
    private boolean mLoadingMore;
    /**
     * Cleared once a page comes back shorter than NewsCache.PAGE_SIZE; this stops further
     * next-page requests.
     */
    private boolean mHasMore = true;
    /**
     * Keeps its last value while the header is laid out with zero height.
     */
    private int mHeaderAlpha;

    public NewsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeadViewScrolledListener(HeadViewScrollListener listener) {
        mListener = listener;
    }

    public void initView(NewsContentView view) {
        mList = (RecyclerView) view.findViewById(R.id.news_list);
        mLoading = (ProgressBar) view.findViewById(R.id.news_loading);
        mEmpty = (TextView) view.findViewById(R.id.news_empty);
        mLayoutManager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(mLayoutManager);
        mFeedAdapter = new NewsFeedAdapter(getContext(), mItems, mListener);
        mAdapter = new AdInsertAdapter(mFeedAdapter);
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateHeaderAlpha();
                if (!mLoadingMore && mHasMore && !mItems.isEmpty()
                        && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 2) {
                    NewsCache cache = NewsCache.getInstance(getContext());
                    // Requests page mPage + 1 of this tab's category; mPage only advances when
                    // that page arrives.
                    cache.loadNews(getContext(), cache.getCategory(mPosition) + (mPage + 1), false,
                            NewsContentView.this, NewsContentView.this);
                }
            }
        });
    }

    public void setCurrentPosition(int position) {
        mPosition = position;
    }

    /**
     * Reports the toolbar alpha for this tab: 0 with the header fully shown, 255 once it has
     * scrolled away.
     */
    public void updateHeaderAlpha() {
        // Null when position 0 is not laid out, which is the case once the header has scrolled off
        // or when the list is empty.
        View header = mLayoutManager.findViewByPosition(0);
        if (header == null) {
            // With no header view, a first visible position past 0 means the header has scrolled
            // away.
            mHeaderAlpha = mLayoutManager.findFirstVisibleItemPosition() > 0 ? 255 : 0;
        } else if (header.getHeight() > 0) {
            // For a header 200 px tall whose top is at -100, this gives 100 * 255 / 200 = 127 in
            // integer division. The clamp keeps overscroll and a header far past its height within
            // 0..255.
            mHeaderAlpha = Math.min(255, Math.max(0, -header.getTop() * 255 / header.getHeight()));
        }
        if (mListener != null) {
            mListener.onHeadViewScrolled(mHeaderAlpha);
        }
    }

    @Override
    public void onNewsLoaded(List<NewsItem> newsItems, boolean success) {
        if (mLoadingMore) {
            mLoadingMore = false;
            if (success) {
                mPage++;
                mItems.addAll(newsItems);
            }
        } else if (success) {
            mPage = 1;
            mItems.clear();
            mItems.addAll(newsItems);
        }
        if (success) {
            mHasMore = newsItems.size() >= NewsCache.PAGE_SIZE;
        }
        // The empty text appears only after a failed load that leaves nothing to show; a
        // successful load with no items shows neither the text nor the list.
        mEmpty.setVisibility(mItems.isEmpty() && !success ? VISIBLE : GONE);
        mAdapter.setShowFooter(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            // A load that starts with items already on screen counts as loading more and shows the
            // list footer instead of the full-screen progress bar.
            mLoadingMore = !mItems.isEmpty();
            mAdapter.setShowFooter(mLoadingMore);
            mAdapter.notifyDataSetChanged();
        }
        // The progress bar covers only a load into an empty list, and every
        // onLoadingChanged(false) hides it.
        mLoading.setVisibility(isLoading && mItems.isEmpty() ? VISIBLE : GONE);
    }
}
