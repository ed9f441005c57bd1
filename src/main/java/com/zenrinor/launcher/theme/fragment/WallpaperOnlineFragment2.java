/*
 * Shows one category of online wallpapers in a vertical list with pull-to-refresh, endless paging
 * and native ads. Pages are fetched through WallpaperDao.addRequest. WallpaperListResponseListener
 * fills the wallpapers list and moves nextUrl forward. WallpaperListErrorListener shows the retry
 * area. LoadMoreScrollListener requests nextUrl when the user reaches the end of the list. The
 * RecyclerView's adapter is an AdAdapterWrapper around wallpaperAdapter, and loaded ads go to that
 * wrapper. The package-visible fields are the state these helper classes read and write.
 */
package com.zenrinor.launcher.theme.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.theme.adapter.AdAdapterWrapper;
import com.zenrinor.launcher.theme.adapter.WallpaperOnlineAdapter;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.theme.download.AdListener;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.util.RecyclerViewPositionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallpaperOnlineFragment2 extends BaseFragment implements View.OnClickListener,
        OnPullRefreshListener, AdListener {

    /**
     * Chosen in onCreate. It selects the first-page URL from categoryUrls and names the cached
     * list and the analytics event.
     */
    String category;
    private RecyclerView recyclerView;
    WallpaperOnlineAdapter wallpaperAdapter;
    AdAdapterWrapper loadMoreAdapter;
    ProgressBar progressBar;
    RelativeLayout retryArea;
    private LinearLayoutManager layoutManager;
    private Button retryButton;
    private String firstPageUrl;
    /**
     * Takes the previous nextUrl each time a page response is read.
     */
    String currentUrl;
    SwipeRefreshGlobalLayout refreshLayout;
    LoadMoreScrollListener scrollListener;
    WallpaperDao wallpaperRepository;
    /**
     * Passed to wallpaperAdapter and changed in place by WallpaperListResponseListener, which
     * appends to it or clears it before notifying the wrapper.
     */
    List<WallpaperBean> wallpapers = new ArrayList<>();
    private boolean hasPermission;
    /**
     * Used for the next request. An empty value means no further page, and LoadMoreScrollListener
     * then stops loading.
     */
    String nextUrl;
    RecyclerViewPositionHelper positionTracker;
    /**
     * Maps a category to its first-page URL, and "hot" and "others" share one URL. A category with
     * no entry gets null URLs, and loadData then sends no request.
     */
    public static HashMap<String, String> categoryUrls = new HashMap<>();

    static {
        categoryUrls.put("latest", "http://themes.example/v1/wallpapers/recently/a");
        categoryUrls.put("hot", "http://themes.example/v1/wallpapers/weekly/a");
        categoryUrls.put("others", "http://themes.example/v1/wallpapers/weekly/a");
    }

    public static WallpaperOnlineFragment2 newInstance(int position) {
        WallpaperOnlineFragment2 wallpaperOnlineFragment = new WallpaperOnlineFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        wallpaperOnlineFragment.setArguments(bundle);
        return wallpaperOnlineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A position argument selects a category from WallpaperDao.sections and falls back to the
        // first section when out of range, for example position 5 with 3 sections. A position of
        // -1 means no position was given, and the "categories" string argument is used instead.
        int position = getArguments().getInt("position", -1);
        if (position != -1) {
            if (position < WallpaperDao.sections.length) {
                category = WallpaperDao.sections[position];
            } else {
                category = WallpaperDao.sections[0];
            }
        } else {
            category = getArguments().getString("categories");
        }

        wallpaperRepository = WallpaperDao.getInstance(getContext());
    }

    @Override
    @TargetApi(23)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.wallpaper_online_fragment, null);

        recyclerView = (RecyclerView) viewLayout.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) viewLayout.findViewById(R.id.load_progress);
        retryArea = (RelativeLayout) viewLayout.findViewById(R.id.retry_area);
        retryButton = (Button) retryArea.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        wallpaperAdapter = new WallpaperOnlineAdapter(this, category, wallpapers);
        // LoadMoreScrollListener uses this to find the last visible position.
        positionTracker = RecyclerViewPositionHelper.create(recyclerView);

        loadMoreAdapter = new AdAdapterWrapper(wallpaperAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        scrollListener = new LoadMoreScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout = (SwipeRefreshGlobalLayout) viewLayout.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // All three URLs start at the category's first page, so the first load from onResume
        // fetches page one.
        firstPageUrl = categoryUrls.get(category);
        currentUrl = categoryUrls.get(category);
        nextUrl = categoryUrls.get(category);

        return viewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // canLoadMore is cleared, but the scroll listener also needs a non-empty list, so it
        // cannot fire before the first page arrives.
        if (wallpapers.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            scrollListener.canLoadMore = false;
            loadData(nextUrl, false);
        } else {
            // When the fragment returns with data, the list is redrawn and scroll loading is
            // reopened without a new request.
            loadMoreAdapter.notifyDataSetChanged();
            scrollListener.canLoadMore = false;
            progressBar.setVisibility(View.GONE);
        }
        // An ad request goes out on every resume, and each loaded ad arrives in onNativeAdLoaded.
        AdLoader.loadNativeAd(getContext(), AdLoader.wallpaperAdPlacement, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button:
                // Retry restarts from the first page and replaces the list.
                loadData(firstPageUrl, true);
                progressBar.setVisibility(View.VISIBLE);
                retryArea.setVisibility(View.GONE);
                break;
        }
    }

    final void loadData(String url, boolean replace) {
        // An extra ad request goes out only while this fragment's menu is visible.
        if (isMenuVisible()) {
            AdLoader.loadNativeAd(getContext(), AdLoader.wallpaperAdPlacement, this);
        }
        Log.d("WallpaperOnlineFragment", "loadData: " + url);
        WallpaperListResponseListener responseListener = new WallpaperListResponseListener(this, replace);
        WallpaperListErrorListener errorListener = new WallpaperListErrorListener(this);
        // A null URL sends nothing and runs no listener, so a visible spinner stays on screen.
        if (url != null) {
            wallpaperRepository.addRequest(0, null, getActivity().getClass().getSimpleName(), url, responseListener, errorListener);
        }
    }



    @Override
    public void onRefresh() {
        // Refresh reloads the first page with replace set to true. The old list stays until a
        // non-empty page replaces it.
        loadData(firstPageUrl, true);
    }

    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean bean) {
        // Each loaded ad is added to the wrapper adapter, not to the wallpapers list.
        loadMoreAdapter.addAd(bean);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // A null category is logged under the first section's name.
            Analytics.logEvent("wallpaper_online_list_page_tab_" + (category == null ? WallpaperDao.sections[0] : category));
        }
    }

    /**
     * Starts a native ad load when hasPermission is false, and does nothing otherwise.
     */
    public void requestPermission() {
        if (!hasPermission) {
            AdLoader.loadNativeAd(getContext(), AdLoader.wallpaperAdPlacement, this);
        }
    }

    public void scrollToPosition(int pos) {
        recyclerView.scrollToPosition(pos);
    }
}
