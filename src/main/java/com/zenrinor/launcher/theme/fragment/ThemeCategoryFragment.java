/*
 * Shows one category of online themes as an endless list with pull-to-refresh and native ads.
 * loadThemes posts a paged request through ThemeDao, and ThemeListResponseListener parses the
 * reply with parseThemes and appends it to themes. ThemeListScrollListener asks for the next page
 * near the end, and ThemeListErrorListener swaps the spinner for the retry area. A refresh
 * restarts from index 0.
 */
package com.zenrinor.launcher.theme.fragment;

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
import com.zenrinor.launcher.theme.adapter.ThemeAdapter;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.download.AdListener;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.util.RecyclerViewPositionHelper;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCategoryFragment extends BaseFragment implements View.OnClickListener, OnPullRefreshListener, AdListener {

    private static String baseUrl = "http://api.theme-server.example:3001/themes";

    /**
     * Static and shared by every instance: newInstance fills it, and loadThemes reads it to pick
     * the request URL for category.
     */
    public static HashMap<String, String> categoryUrls = new HashMap<>();
    SwipeRefreshGlobalLayout swipeRefresh;
    ProgressBar loadProgress;
    ThemeDao favoriteStore;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    ThemeAdapter adapter;
    AdAdapterWrapper wrapperAdapter;
    RelativeLayout retryArea;
    private Button retryButton;
    ThemeListScrollListener scrollListener;
    RecyclerViewPositionHelper scrollHelper;
    /**
     * Set from the arguments in onCreate. It is also sent as the request's tag parameter and used
     * as the cache key for the list.
     */
    String category;
    private boolean adLoaded;

    /**
     * Shared with ThemeAdapter by reference; its size is the next page's startIndex.
     */
    List<ThemeBean> themes = new ArrayList<>();

    /**
     * Supplies the category argument that onCreate reads, and registers baseUrl for that category.
     */
    public static ThemeCategoryFragment newInstance(String category) {
        ThemeCategoryFragment fragment = new ThemeCategoryFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        categoryUrls.put(category, baseUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns a page response into beans and stores the server's total in scrollListener, so
     * onCreateView must have run first. Every field except timg is required. A missing key or
     * wrong type throws JSONException, and the whole page then comes back as null rather than
     * partly filled.
     */
    ArrayList<ThemeBean> parseThemes(JSONObject response) {
        ArrayList<ThemeBean> themeList = null;
        try {
            JSONArray data = response.getJSONArray("data");
            scrollListener.total = response.getInt("total");
            int count = data.length();
            themeList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ThemeBean bean = new ThemeBean();
                JSONObject pkg = data.getJSONObject(i);
                bean.title = pkg.getString("title");
                bean.themeCover = pkg.getString("promoteImg");
                bean.pkgName = pkg.getString("pname");
                bean.author = pkg.getString("author");
                bean.summary = pkg.getString("summary");
                bean.logo = pkg.getString("logo");
                if (pkg.has("timg")) {
                    bean.img = pkg.getString("timg");
                }
                bean.gpUrl = pkg.getString("gpurl");
                bean.zipUrl = pkg.getString("zipurl");
                bean.downloadNum = pkg.getString("dcount");
                bean.tag = pkg.getString("tag");
                JSONArray duimger = pkg.getJSONArray("dimg");
                ArrayList<String> images = new ArrayList<String>();
                Log.d("ThemeCategoryList", "parseData: " + duimger.length());
                for (int j = 0; j < duimger.length(); j++) {
                    String imageUrl = duimger.getString(j);
                    // ask for the resized preview instead of the original image
                    String replace = imageUrl.replace("original.jpg", "360x640x100x0x0x1.jpg");
                    // For example, .../a/original.jpg becomes .../a/360x640x100x0x0x1.jpg; URLs
                    // without original.jpg pass through unchanged.
                    images.add(replace);
                }
                bean.thumbnails = images;
                // The favorite flag comes from the local store, not from the response.
                bean.isFavorite = favoriteStore.isFavorite(bean.pkgName);
                themeList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("ThemeCategoryList", "parseData: " + e);
            themeList = null;
        }
        return themeList;
    }

    void loadThemes(final boolean isRefresh) {

        // Ads are fetched only while this tab is the visible one; the result arrives in
        // onNativeAdLoaded.
        if (isMenuVisible())
            AdLoader.loadNativeAd(getContext(), AdLoader.themeAdPlacement, this);

        ThemeListResponseListener responseListener =
                new ThemeListResponseListener(this, isRefresh);
        ThemeListErrorListener errorListener =
                new ThemeListErrorListener(this);
        JSONObject urlParams = buildParams(isRefresh);
        // The request is tagged with the activity's class name and sent to the URL registered for
        // category.
        favoriteStore.addRequest(Request.Method.POST, getActivity().getClass().getSimpleName(), categoryUrls.get(category), urlParams, responseListener, errorListener);
    }


    /**
     * Builds the page request body. Example: with 30 themes loaded, a load-more asks for
     * startIndex 30 and pageNum 30, while a refresh asks for startIndex 0.
     */
    private JSONObject buildParams(boolean isRefresh) {
        HashMap<String, Object> params = new HashMap<>();
        String language = getResources().getConfiguration().locale.getLanguage();
        params.put("language", language);
        if (isRefresh) {
            params.put("startIndex", 0);
        } else {
            params.put("startIndex", themes.size());
        }
        params.put("tag", category);
        params.put("pageNum", 30);
        JSONObject jsonobj = new JSONObject(params);
        Log.d("ThemeCategoryList", "getUrlParams: " + params);
        return jsonobj;
    }

    @Override
    public void onRefresh() {
        // Reloads from the first item; ThemeListResponseListener clears the old list only if that
        // page is not empty.
        loadThemes(true);
    }

    public void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean adBean) {
        wrapperAdapter.addAd(adBean);
        adLoaded = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button:
                // Retry continues from the current list size, so a failed load-more resumes where
                // it stopped and a failed first load starts at 0.
                loadThemes(false);
                loadProgress.setVisibility(View.VISIBLE);
                retryArea.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        category = args.getString("category", null);
        if (category == null) {
            category = "latest";
        }
        favoriteStore = ThemeDao.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_online_fragment, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
        retryArea = (RelativeLayout) view.findViewById(R.id.retry_area);
        retryButton = (Button) retryArea.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThemeAdapter(this, category, themes);
        scrollHelper = RecyclerViewPositionHelper.create(recyclerView);
        wrapperAdapter = new AdAdapterWrapper(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        scrollListener = new ThemeListScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh = (SwipeRefreshGlobalLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // An empty list means no page has been applied yet.
        if (themes.size() == 0) {
            loadProgress.setVisibility(View.VISIBLE);
            loadThemes(false);
            // loading is cleared at once, but onScrolled also needs a non-empty list, so no second
            // page is requested while the first is in flight.
            scrollListener.loading = false;
        } else {
            // Favorite flags are read again so changes made while this page was away show on
            // return.
            for (ThemeBean bean : themes) {
                bean.isFavorite = favoriteStore.isFavorite(bean.pkgName);
            }
            loadProgress.setVisibility(View.GONE);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // category is still null if this runs before onCreate, so the first category key names
            // the event instead.
            Analytics.logEvent("theme_online_list_page_tab_" + (category == null ? ThemeDao.categoryKeys[0] : category));
        }
    }
}
