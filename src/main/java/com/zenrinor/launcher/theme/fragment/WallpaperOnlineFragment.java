/*
 * Shows the wallpapers of one category as a paged list with native ads, loading 20 per page by
 * GET. onCreateView wires a WallpaperOnlineAdapter inside an AdAdapterWrapper and sets every URL
 * field to the shared base. onResume fetches page 1 when the list is empty and requests an ad on
 * every resume, while WallpaperOnlineScrollListener asks for later pages through loadData. The
 * page counter lives here and buildUrl advances it, while WallpaperOnlineResponseListener and
 * WallpaperOnlineErrorListener update the list and views through package-private fields.
 */
package com.zenrinor.launcher.theme.fragment;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.zenrinor.launcher.theme.download.AdListener;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.theme.adapter.AdAdapterWrapper;
import com.zenrinor.launcher.theme.adapter.WallpaperOnlineAdapter;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.util.RecyclerViewPositionHelper;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

public class WallpaperOnlineFragment extends BaseFragment implements View.OnClickListener, OnPullRefreshListener, AdListener {

    /**
     * Base path to which buildUrl appends the categories string and the query; firstPageUrl,
     * cachedUrl and loadUrl all start as this value.
     */
    private static String baseUrl = "http://theme.store.example/v1/wallpapers/tags/";
    private RecyclerView recyclerView;

    /**
     * Accumulated wallpapers, passed to the adapter and changed in place by the response listener.
     */
    List<WallpaperBean> wallpapers = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    WallpaperOnlineAdapter adapter;
    AdAdapterWrapper wrapperAdapter;
    WallpaperDao manager;


    /**
     * Page number of the latest request; buildUrl sets it to 1 on refresh and increments it
     * otherwise, before the request is sent.
     */
    private int page = 1;
    private String firstPageUrl;

    /**
     * Category string from the arguments, used in the URL path, as the cache key and in analytics.
     */
    String categories;

    ProgressBar loadProgress;
    RelativeLayout retryArea;
    private Button retryButton;
    String loadUrl;
    private String cachedUrl;

    WallpaperOnlineScrollListener scrollListener;
    RecyclerViewPositionHelper positionHelper;
    SwipeRefreshGlobalLayout refreshLayout;

    public static WallpaperOnlineFragment newInstance(String categories) {
        WallpaperOnlineFragment fragment = new WallpaperOnlineFragment();
        Bundle args = new Bundle();
        args.putString("categories", categories);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("position", -1);
        categories = getArguments().getString("categories");
        manager = WallpaperDao.getInstance(getContext());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wallpaper_online_fragment, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        loadProgress = (ProgressBar) rootView.findViewById(R.id.load_progress);
        retryArea = (RelativeLayout) rootView.findViewById(R.id.retry_area);
        retryButton = (Button) retryArea.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperOnlineAdapter(this, categories, wallpapers);
        positionHelper = RecyclerViewPositionHelper.create(recyclerView);
        wrapperAdapter = new AdAdapterWrapper(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        scrollListener = new WallpaperOnlineScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout = (SwipeRefreshGlobalLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // All three URL fields hold the same base, and loadData appends the category and paging,
        // so none of them is a full request URL.
        firstPageUrl = baseUrl;
        cachedUrl = baseUrl;
        loadUrl = baseUrl;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list starts a refresh load, which resets page to 1; otherwise the held
        // wallpapers are only redrawn.
        if (wallpapers.size() == 0) {
            loadProgress.setVisibility(View.VISIBLE);
            scrollListener.canLoadMore = false;
            loadData(loadUrl, true);
        } else {
            wrapperAdapter.notifyDataSetChanged();
            scrollListener.canLoadMore = false;
            loadProgress.setVisibility(View.GONE);
        }

        // An ad is requested on every resume, in addition to the one loadData requests while the
        // tab is visible, so both can happen on the same resume.
        AdLoader.loadNativeAd(getContext(), AdLoader.wallpaperAdPlacement, this);
    }

    /**
     * Builds the paged URL and sends a GET. The page counter moves before the request, so a failed
     * non-refresh load still leaves page advanced; a null URL sends nothing and leaves page
     * unchanged.
     */
    final void loadData(String url, boolean refresh) {
        if (isMenuVisible()) {
            AdLoader.loadNativeAd(getContext(), AdLoader.wallpaperAdPlacement, this);
        }
        Log.d("WallpaperOnlineFragment", "loadData: " + url);
        WallpaperOnlineResponseListener responseListener = new WallpaperOnlineResponseListener(this, refresh);
        WallpaperOnlineErrorListener errorListener = new WallpaperOnlineErrorListener(this);
        if (url != null) {
            url = buildUrl(url, refresh);
            Log.d("WallpaperOnlineFragment", "loadData: " + url);
            manager.addRequest(Request.Method.GET, null, getActivity().getClass().getSimpleName(), url, responseListener, errorListener);
        }
    }

    /**
     * Example: categories nature, an English locale and refresh false with page 2 beforehand give
     * the base followed by nature?language=en&pageSize=20&page=3.
     */
    private String buildUrl(String tagsUrl, boolean refresh) {
        String url;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        url = tagsUrl + categories
                + "?language=" + getResources().getConfiguration().locale.getLanguage()
                + "&pageSize=20"
                + "&page=" + page;
        return url;
    }

    /**
     * Pull-to-refresh restarts from page 1; the response listener clears the old list only when
     * the new page has items.
     */
    @Override
    public void onRefresh() {
        loadData(firstPageUrl, true);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Each loaded ad is added to the wrapper, and no flag limits how many are requested.
     */
    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean ad) {
        wrapperAdapter.addAd(ad);
    }

    /**
     * Retry restarts from page 1 with refresh true, so a successful response replaces the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button: {
                loadData(firstPageUrl, true);
                loadProgress.setVisibility(View.VISIBLE);
                retryArea.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Logs an analytics event when this page becomes visible, falling back to the first section
     * key while categories is null.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            Analytics.logEvent("wallpaper_online_list_page_tab_" + (categories == null ? WallpaperDao.sections[0] : categories));
        }
    }
}
