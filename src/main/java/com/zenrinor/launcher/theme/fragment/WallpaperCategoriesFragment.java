/*
 * Shows the list of wallpaper categories fetched in one GET request, with no paging. onCreate
 * picks the section from the position argument, and onCreateView wires a WallpaperCategoryAdapter
 * inside an AdAdapterWrapper and builds the request URL from the locale. onResume loads only while
 * the categories list is empty. WallpaperCategoriesResponseListener and
 * WallpaperCategoriesErrorListener update the fragment's package-private views and list, so they
 * rely on onCreateView having run.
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
import com.zenrinor.launcher.theme.adapter.AdAdapterWrapper;
import com.zenrinor.launcher.theme.adapter.WallpaperCategoryAdapter;
import com.zenrinor.launcher.theme.bean.WallpaperCategoryBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.util.RecyclerViewPositionHelper;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallpaperCategoriesFragment extends BaseFragment implements View.OnClickListener, OnPullRefreshListener {

    /**
     * Endpoints end in a language parameter, and onCreateView appends the locale's language code
     * to complete them; only the key categories is registered.
     */
    public static HashMap<String, String> urls = new HashMap<>();
    private RecyclerView recyclerView;

    static {
        urls.put("categories", "http://theme.store.example/v1/wallpapers/all/tags?language=");
    }

    private LinearLayoutManager layoutManager;
    private WallpaperCategoryAdapter adapter;
    AdAdapterWrapper wrapperAdapter;
    private WallpaperDao manager;

    private String category;

    ProgressBar loadProgress;
    RelativeLayout retryArea;
    private Button retryButton;
    private String loadedUrl;
    String url;

    private RecyclerViewPositionHelper positionHelper;
    SwipeRefreshGlobalLayout refreshLayout;
    /**
     * Handed to the adapter and filled or cleared in place by the response listener; whether it is
     * empty decides in onResume whether to fetch.
     */
    List<WallpaperCategoryBean> categories = new ArrayList<>();

    public static WallpaperCategoriesFragment newInstance(int position) {
        WallpaperCategoriesFragment fragment = new WallpaperCategoriesFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing position defaults to 0, and a position at or past the end of sections falls
        // back to sections[0].
        int position = getArguments().getInt("position", 0);
        category = position < WallpaperDao.sections.length ? WallpaperDao.sections[position] : WallpaperDao.sections[0];
        Log.d("WallpaperCategories", "onCreate: " + category);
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
        adapter = new WallpaperCategoryAdapter(this, category, categories);
        positionHelper = RecyclerViewPositionHelper.create(recyclerView);
        wrapperAdapter = new AdAdapterWrapper(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        refreshLayout = (SwipeRefreshGlobalLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // loadedUrl and url are built the same way; for example a French locale appends fr.
        // Refresh and retry use loadedUrl, the first load uses url, and the response listener
        // checks url for emptiness.
        loadedUrl = urls.get(category) + getResources().getConfiguration().locale.getLanguage();
        Log.d("WallpaperCategories", "onCreateView: " + loadedUrl);
        url = urls.get(category) + getResources().getConfiguration().locale.getLanguage();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list triggers the first fetch; otherwise the held categories are only redrawn,
        // so coming back to the tab reuses the data.
        if (categories.size() == 0) {
            loadProgress.setVisibility(View.VISIBLE);
            loadData(url, false);
        } else {
            wrapperAdapter.notifyDataSetChanged();
            loadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh flag only reaches the response listener, which decides whether to replace the
     * list; a null URL sends no request.
     */
    private void loadData(String url, boolean refresh) {
        Log.d("WallpaperCategories", "loadData: " + url);
        WallpaperCategoriesResponseListener responseListener = new WallpaperCategoriesResponseListener(this, refresh);
        WallpaperCategoriesErrorListener errorListener = new WallpaperCategoriesErrorListener(this);
        if (url != null) {
            manager.addRequest(Request.Method.GET, null, getActivity().getClass().getSimpleName(), url, responseListener, errorListener);
        }
    }

    /**
     * Pull-to-refresh fetches the same URL again; the old list is cleared only when the new
     * response yields at least one category.
     */
    @Override
    public void onRefresh() {
        loadData(loadedUrl, true);
    }

    /**
     * Retry passes refresh false, so a successful response appends to whatever categories are
     * already held.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button: {
                loadData(loadedUrl, false);
                loadProgress.setVisibility(View.VISIBLE);
                retryArea.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Logs an analytics event whenever this page becomes visible; before onCreate sets category,
     * the first section key is logged.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            Analytics.logEvent("wallpaper_online_list_page_tab_" + (category == null ? WallpaperDao.sections[0] : category));
        }
    }
}
